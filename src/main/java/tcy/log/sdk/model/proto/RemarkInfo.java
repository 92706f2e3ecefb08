package tcy.log.sdk.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * One key/value remark of a record, written as the protobuf message
 * <code>message RemarkInfo { string key = 1; string value = 2; }</code>.
 */
public final class RemarkInfo {

	public static final int KEY_FIELD_NUMBER = 1;
	public static final int VALUE_FIELD_NUMBER = 2;

	/**
	 * Both are final and non-null after construction.
	 */
	private final String key;
	private final String value;

	public RemarkInfo(String key, String value) {
		// Null becomes "", since protobuf strings cannot be null.
		this.key = key == null ? "" : key;
		this.value = value == null ? "" : value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * RecordBuilder embeds these bytes as repeated field 8 of the record.
	 */
	ByteString toByteString() throws IOException {
		ByteString.Output out = ByteString.newOutput();
		CodedOutputStream cos = CodedOutputStream.newInstance(out);
		cos.writeString(KEY_FIELD_NUMBER, key);
		cos.writeString(VALUE_FIELD_NUMBER, value);
		// Needed so the buffered bytes reach out.
		cos.flush();
		return out.toByteString();
	}

}
