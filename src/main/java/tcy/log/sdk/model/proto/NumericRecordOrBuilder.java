/*
 * Marker interface shared by the record and its builder, adding nothing.
 */
package tcy.log.sdk.model.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface NumericRecordOrBuilder extends MessageLiteOrBuilder {

}
