/* Stand-in for the UC (aligame) game SDK, a vendor sign-in/billing SDK that no registry serves: it charges and pays nothing. */
package cn.gundam.sdk.shell.even;

/** A receiver of the SDK's events: its @Subscribe methods are called with the matching event number. */
public class SDKEventReceiver {
}
