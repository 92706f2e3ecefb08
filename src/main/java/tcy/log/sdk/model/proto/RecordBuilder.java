/*
 * Collects a record's values through chained setters and serializes them in build(), in field
 * order 1 to 9. Because the constructor is package-private, code outside this package gets
 * instances only from RecordFactory.newRecordBuilder. Remarks and basic info are first encoded by
 * their own toByteString, then embedded as length-delimited bytes. A builder keeps its state
 * across builds, so reusing one repeats every remark added so far.
 */
package tcy.log.sdk.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one event record in protobuf wire format, the message
 * <pre>
 * message Record {
 *   string appcode = 1; string appvers = 2; string promchann = 3; int64 uid = 4;
 *   string eventName = 5; int64 duration = 6; int64 ts = 7;
 *   repeated RemarkInfo remark = 8; BasicInfo basicInfo = 9;
 * }
 * </pre>
 * build() gives the record's bytes.
 */
public final class RecordBuilder {

	public static final int APPCODE_FIELD_NUMBER = 1;
	public static final int APPVERS_FIELD_NUMBER = 2;
	public static final int PROMCHANN_FIELD_NUMBER = 3;
	public static final int UID_FIELD_NUMBER = 4;
	public static final int EVENT_NAME_FIELD_NUMBER = 5;
	public static final int DURATION_FIELD_NUMBER = 6;
	public static final int TS_FIELD_NUMBER = 7;
	public static final int REMARK_FIELD_NUMBER = 8;
	public static final int BASIC_INFO_FIELD_NUMBER = 9;

	/**
	 * The null-guarded setters keep these strings non-null, as writeString requires.
	 */
	private String appcode = "";
	private String appvers = "";
	private String promchann = "";
	private long uid;
	private String eventName = "";
	private long duration;
	private long ts;
	/**
	 * Grows with each addRemark and is never cleared.
	 */
	private final List<RemarkInfo> remarks = new ArrayList<RemarkInfo>();
	/**
	 * Optional: when it is null, field 9 is left out entirely.
	 */
	private BasicInfo basicInfo;

	RecordBuilder() {
	}

	public RecordBuilder setAppcode(String appcode) {
		// Null becomes "", which a reader cannot tell apart from an empty value.
		this.appcode = appcode == null ? "" : appcode;
		return this;
	}

	public RecordBuilder setAppvers(String appvers) {
		this.appvers = appvers == null ? "" : appvers;
		return this;
	}

	public RecordBuilder setPromchann(String promchann) {
		this.promchann = promchann == null ? "" : promchann;
		return this;
	}

	public RecordBuilder setUid(long uid) {
		this.uid = uid;
		return this;
	}

	public RecordBuilder setEventName(String eventName) {
		this.eventName = eventName == null ? "" : eventName;
		return this;
	}

	public RecordBuilder setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public RecordBuilder setTs(long ts) {
		this.ts = ts;
		return this;
	}

	/**
	 * Remarks are written in the order they were added, each as its own field-8 entry; this is how
	 * protobuf encodes a repeated message.
	 */
	public RecordBuilder addRemark(RemarkInfo remark) {
		remarks.add(remark);
		return this;
	}

	public RecordBuilder setBasicInfo(BasicInfo basicInfo) {
		this.basicInfo = basicInfo;
		return this;
	}

	/**
	 * Returns a new ByteString on each call and leaves the builder unchanged.
	 */
	public ByteString build() {
		try {
			ByteString.Output out = ByteString.newOutput();
			CodedOutputStream cos = CodedOutputStream.newInstance(out);
			cos.writeString(APPCODE_FIELD_NUMBER, appcode);
			cos.writeString(APPVERS_FIELD_NUMBER, appvers);
			cos.writeString(PROMCHANN_FIELD_NUMBER, promchann);
			// int64 is written as a varint: uid 1 takes one byte, while a negative uid takes ten.
			cos.writeInt64(UID_FIELD_NUMBER, uid);
			cos.writeString(EVENT_NAME_FIELD_NUMBER, eventName);
			cos.writeInt64(DURATION_FIELD_NUMBER, duration);
			cos.writeInt64(TS_FIELD_NUMBER, ts);
			for (RemarkInfo remark : remarks) {
				cos.writeBytes(REMARK_FIELD_NUMBER, remark.toByteString());
			}
			if (basicInfo != null) {
				cos.writeBytes(BASIC_INFO_FIELD_NUMBER, basicInfo.toByteString());
			}
			// Without this flush, the buffered tail would be missing from out.
			cos.flush();
			return out.toByteString();
		} catch (IOException e) {
			// ByteString.Output is in memory and does not throw.
			throw new IllegalStateException(e);
		}
	}

}
