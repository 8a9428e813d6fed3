// Stand-in for the CMS SDK's exception thrown when a request is made before the SDK is initialised.
package mumble.mburger.sdk.kt.Common.MBExceptions

class MBSDKInitializeException(message: String) : RuntimeException(message)
