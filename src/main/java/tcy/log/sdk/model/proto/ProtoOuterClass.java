/*
 * Public final class that declares no members or behavior.
 */
package tcy.log.sdk.model.proto;

public final class ProtoOuterClass {

}
