/*
 * Package-private class with no members or behavior at all.
 */
package tcy.log.sdk.model.proto;

class ProtoInternal {

}
