/* Stand-in for the UC (aligame) game SDK, a vendor sign-in/billing SDK that no registry serves: it charges and pays nothing. */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
