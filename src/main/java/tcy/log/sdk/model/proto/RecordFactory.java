/*
 * The only way to create a RecordBuilder outside this package.
 */
package tcy.log.sdk.model.proto;

public final class RecordFactory {

	public static RecordBuilder newRecordBuilder() {
		return new RecordBuilder();
	}

}
