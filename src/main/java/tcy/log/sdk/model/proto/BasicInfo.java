/*
 * Keeps the device fields as public, mutable values that default to "" or 0. It serializes them in
 * field-number order through a CodedOutputStream into a ByteString, which RecordBuilder embeds as
 * field 9 of a record.
 */
package tcy.log.sdk.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * The device part of a record (filled by BaseEvent.buildBasicInfo from DeviceInfo), written as
 * the protobuf message with the field numbers below; operator and network go as their names.
 */
public final class BasicInfo {

	/**
	 * These numbers are the message's wire tags; readers decode fields by them, so they must match
	 * the receiving schema.
	 */
	public static final int MODEL_FIELD_NUMBER = 1;
	public static final int MANUFACTURER_FIELD_NUMBER = 2;
	public static final int OS_VERSION_FIELD_NUMBER = 3;
	public static final int BUILD_DISPLAY_FIELD_NUMBER = 4;
	public static final int SCREEN_WIDTH_FIELD_NUMBER = 5;
	public static final int SCREEN_HEIGHT_FIELD_NUMBER = 6;
	public static final int MAC_FIELD_NUMBER = 7;
	public static final int IMEI_FIELD_NUMBER = 8;
	public static final int IMSI_FIELD_NUMBER = 9;
	public static final int SIM_SERIAL_FIELD_NUMBER = 10;
	public static final int ANDROID_ID_FIELD_NUMBER = 11;
	public static final int OPERATOR_FIELD_NUMBER = 12;
	public static final int NETWORK_FIELD_NUMBER = 13;

	/**
	 * Strings start as "" because CodedOutputStream.writeString needs a non-null value; a field
	 * set to null makes toByteString fail.
	 */
	public String model = "";
	public String manufacturer = "";
	public String osVersion = "";
	public String buildDisplay = "";
	public int screenWidth;
	public int screenHeight;
	public String mac = "";
	public String imei = "";
	public String imsi = "";
	public String simSerial = "";
	public String androidId = "";
	public String operator = "";
	public String network = "";

	/**
	 * Package-private, so only code in this package calls it. Every field is written even when it
	 * is empty or zero, unlike generated proto3 code, which skips defaults; decoded values come
	 * out the same either way.
	 */
	ByteString toByteString() throws IOException {
		ByteString.Output out = ByteString.newOutput();
		CodedOutputStream cos = CodedOutputStream.newInstance(out);
		cos.writeString(MODEL_FIELD_NUMBER, model);
		cos.writeString(MANUFACTURER_FIELD_NUMBER, manufacturer);
		cos.writeString(OS_VERSION_FIELD_NUMBER, osVersion);
		cos.writeString(BUILD_DISPLAY_FIELD_NUMBER, buildDisplay);
		// int32 is written as a varint, so a width such as 720 takes two bytes.
		cos.writeInt32(SCREEN_WIDTH_FIELD_NUMBER, screenWidth);
		cos.writeInt32(SCREEN_HEIGHT_FIELD_NUMBER, screenHeight);
		cos.writeString(MAC_FIELD_NUMBER, mac);
		cos.writeString(IMEI_FIELD_NUMBER, imei);
		cos.writeString(IMSI_FIELD_NUMBER, imsi);
		cos.writeString(SIM_SERIAL_FIELD_NUMBER, simSerial);
		cos.writeString(ANDROID_ID_FIELD_NUMBER, androidId);
		cos.writeString(OPERATOR_FIELD_NUMBER, operator);
		cos.writeString(NETWORK_FIELD_NUMBER, network);
		// flush moves CodedOutputStream's buffered bytes into out; without it the returned
		// ByteString would lack the tail.
		cos.flush();
		return out.toByteString();
	}

}
