/*
 * Defines an immutable message holding two numeric values, each tracked by a presence bit in
 * bitField0, with a builder that sets them and a parser that reads the protobuf wire form. Records
 * come either from buildPartial, which copies the bits and values, or from the parsing
 * constructor, which reads tags until end of input and keeps unrecognized fields as raw bytes.
 * Serialization writes only present values followed by those raw bytes. isInitialized and
 * getSerializedSize compute their results on first call and cache them in per-instance fields.
 */
package tcy.log.sdk.model.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class NumericRecord extends GeneratedMessageLite implements
		NumericRecordOrBuilder {
	// Use NumericRecord.newBuilder() to construct.

	private NumericRecord(GeneratedMessageLite.Builder builder) {
		super(builder);
		// Starts from the builder's unknown bytes; buildPartial then copies the bits and values
		// onto the new record.
		this.unknownFields = builder.getUnknownFields();
	}

	private NumericRecord(boolean noInit) {
		// Used only for the shared default instance, which has no bits set.
		this.unknownFields = ByteString.EMPTY;
	}

	private static final NumericRecord defaultInstance;

	public static NumericRecord getDefaultInstance() {
		return defaultInstance;
	}

	public static NumericRecordBuilder newBuilderFrom(NumericRecord prototype) {
		// A fresh builder merged with prototype copies only values whose bit is set, plus its
		// unknown bytes; passing the default instance yields an empty builder.
		return NumericRecord.newBuilder().mergeFrom(prototype);
	}

	public static NumericRecordBuilder newBuilder() {
		return NumericRecordBuilder.create();
	}

	/**
	 * Presence bits: 0x1 marks intValue set and 0x2 marks longValue set; zero means neither, as in
	 * the default instance.
	 */
	int bitField0;
	int intValue;

	/**
	 * <code>required int32 intValue = 1;</code>
	 */
	public boolean hasIntValue() {
		return ((bitField0 & 0x00000001) == 0x00000001);
	}

	/**
	 * <code>required int32 intValue = 1;</code>
	 */
	public int getIntValue() {
		return intValue;
	}

	long longValue;

	/**
	 * <code>required int64 longValue = 2;</code>
	 */
	public boolean hasLongValue() {
		return ((bitField0 & 0x00000002) == 0x00000002);
	}

	/**
	 * <code>required int64 longValue = 2;</code>
	 */
	public long getLongValue() {
		return longValue;
	}

	private void initFields() {
		intValue = 0;
		longValue = 0L;
	}

	/**
	 * -1 not yet checked, 0 missing a value, 1 both present.
	 */
	private byte memoizedIsInitialized = -1;

	public NumericRecord defaultInstance() {
		return defaultInstance;
	}

	@Override
	public MessageLite getDefaultInstanceForType() {
		return defaultInstance();
	}

	public NumericRecordBuilder newRecordBuilder() {
		return newBuilder();
	}

	public NumericRecordBuilder toRecordBuilder() {
		return newBuilderFrom(this);
	}

	@Override
	public MessageLite.Builder newBuilderForType() {
		return newRecordBuilder();
	}

	@Override
	public MessageLite.Builder toBuilder() {
		return toRecordBuilder();
	}

	@Override
	protected Object writeReplace() throws ObjectStreamException {
		return super.writeReplace();
	}

	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized == 1)
			return true;
		if (isInitialized == 0)
			return false;

		// The first check that finds a missing bit stores 0, so later calls return false without
		// rechecking.
		if (!hasIntValue()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasLongValue()) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws java.io.IOException {
		// Fills the size cache before writing so later size queries reuse it.
		getSerializedSize();
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			output.writeInt32(1, intValue);
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			output.writeInt64(2, longValue);
		}
		// Unknown bytes from parsing are written verbatim after the known fields, so unrecognized
		// data survives a parse-and-write round trip.
		output.writeRawBytes(unknownFields);
	}

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			// For intValue 5 and longValue 300 with no unknown bytes: 2 bytes (tag plus one-byte
			// varint) plus 3 bytes (tag plus two-byte varint) gives 5; a negative intValue takes
			// 11 bytes because it is sign-extended to a ten-byte varint.
			size += CodedOutputStream.computeInt32Size(1, intValue);
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			size += CodedOutputStream.computeInt64Size(2, longValue);
		}
		size += unknownFields.size();
		memoizedSerializedSize = size;
		return size;
	}

	public static Parser<NumericRecord> PARSER = new NumericRecordParser();

	@Override
	public Parser<NumericRecord> getParserForType() {
		return PARSER;
	}

	private int memoizedSerializedSize = -1;

	final ByteString unknownFields;

	private NumericRecord(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
		initFields();
		// Unrecognized fields are copied into this buffer and become unknownFields when parsing
		// ends, even on failure.
		ByteString.Output byteOutput = ByteString.newOutput();
		CodedOutputStream cos = CodedOutputStream.newInstance(byteOutput);
		try {
			boolean done = false;
			while (!done) {
				int tag = input.readTag();
				switch (tag) {
				// readTag returns 0 at end of input, ending the loop.
				case 0:
					done = true;
					break;
				default: {
					// Unrecognized tags are copied to cos; a false result stops the loop.
					if (!parseUnknownField(input, cos, extensionRegistry,
							tag)) {
						done = true;
					}
					break;
				}
				// Tag 8 is field 1 with varint wire type (1 << 3 | 0); a repeated field keeps the
				// last value read.
				case 8: {
					bitField0 |= 0x00000001;
					intValue = input.readInt32();
					break;
				}
				// Tag 16 is field 2 with varint wire type (2 << 3 | 0).
				case 16: {
					bitField0 |= 0x00000002;
					longValue = input.readInt64();
					break;
				}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaches the partly filled record so callers can recover values read before the
			// error.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(e.getMessage())
			.setUnfinishedMessage(this);
		} finally {
			try {
				cos.flush();
			} catch (IOException e) {
				// this can't happen
			} finally {
				this.unknownFields = byteOutput.toByteString();
			}
			makeExtensionsImmutable();
		}
	}

	static {
		// noInit skips field setup; initFields then zeroes both values, leaving no bits set so the
		// default instance reports both values absent.
		defaultInstance = new NumericRecord(true);
		defaultInstance.initFields();
	}

	/**
	 * Builder of NumericRecord; build() refuses a record without both values.
	 */
	public static final class NumericRecordBuilder extends
			GeneratedMessageLite.Builder<NumericRecord, NumericRecordBuilder> implements
			NumericRecordOrBuilder {

		private int bitField0;
		private int intValue;
		private long longValue;

		private NumericRecordBuilder() {
		}

		static NumericRecordBuilder create() {
			return new NumericRecordBuilder();
		}

		@Override
		public NumericRecordBuilder clear() {
			super.clear();
			intValue = 0;
			longValue = 0L;
			bitField0 = 0;
			return this;
		}

		@Override
		public NumericRecordBuilder clone() {
			// buildPartial skips the required-value check, so a half-filled builder can still be
			// cloned.
			return create().mergeFrom(buildPartial());
		}

		@Override
		public NumericRecord getDefaultInstanceForType() {
			return NumericRecord.getDefaultInstance();
		}

		@Override
		public NumericRecord build() {
			NumericRecord result = buildPartial();
			// Throws when either presence bit is clear, for example after only setIntValue.
			if (!result.isInitialized())
				throw newUninitializedMessageException(result);
			return result;
		}

		@Override
		public NumericRecord buildPartial() {
			NumericRecord result = new NumericRecord(this);
			result.bitField0 = bitField0;
			result.intValue = intValue;
			result.longValue = longValue;
			return result;
		}

		@Override
		public NumericRecordBuilder mergeFrom(NumericRecord other) {
			// Identity check: merging the default instance changes nothing, not even unknown
			// bytes.
			if (other == NumericRecord.getDefaultInstance())
				return this;
			if (other.hasIntValue())
				setIntValue(other.getIntValue());
			if (other.hasLongValue())
				setLongValue(other.getLongValue());
			// Unknown bytes accumulate: other's bytes are appended after this builder's existing
			// ones.
			setUnknownFields(getUnknownFields().concat(other.unknownFields));
			return this;
		}

		@Override
		public boolean isInitialized() {
			return hasIntValue() && hasLongValue();
		}

		@Override
		public NumericRecordBuilder mergeFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			NumericRecord parsed = null;
			try {
				parsed = PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				// On a parse error the values read so far are still merged by the finally block
				// before the exception propagates.
				parsed = (NumericRecord) e.getUnfinishedMessage();
				throw e;
			} finally {
				if (parsed != null)
					mergeFrom(parsed);
			}
			return this;
		}

		public boolean hasIntValue() {
			return ((bitField0 & 0x00000001) == 0x00000001);
		}

		public int getIntValue() {
			return intValue;
		}

		public NumericRecordBuilder setIntValue(int value) {
			// Setting any value, including 0, marks it present, which differs from never setting
			// it.
			bitField0 |= 0x00000001;
			intValue = value;
			return this;
		}

		public boolean hasLongValue() {
			return ((bitField0 & 0x00000002) == 0x00000002);
		}

		public long getLongValue() {
			return longValue;
		}

		public NumericRecordBuilder setLongValue(long value) {
			bitField0 |= 0x00000002;
			longValue = value;
			return this;
		}
	}

	static final class NumericRecordParser extends AbstractParser<NumericRecord> {
		@Override
		public NumericRecord parsePartialFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
			return new NumericRecord(input, extensionRegistry);
		}
	}
}
