/* Stand-in for the UC (aligame) game SDK, a vendor sign-in/billing SDK that no registry serves: it charges and pays nothing. */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    public static final int EVENT_INIT_SUCC = 1;
    public static final int EVENT_EXIT_SUCC = 15;
    public static final int EVENT_EXIT_CANCELED = 16;

    private static UCGameSdk sdk = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private SDKParams initParams;
    /** The event that exit() delivers: exit done, or a test may choose EVENT_EXIT_CANCELED. */
    public int exitEvent = EVENT_EXIT_SUCC;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    /** A new, uninitialised SDK, as in a new process. */
    public static void reset() {
        sdk = new UCGameSdk();
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        initParams = params;
        deliver(EVENT_INIT_SUCC, null);
    }

    /** The params of the last initSdk, null before it. */
    public SDKParams getInitParams() {
        return initParams;
    }

    public void exit(Activity activity, SDKParams params) throws AliNotInitException {
        if (initParams == null) {
            throw new AliNotInitException();
        }
        deliver(exitEvent, "");
    }

    /** Calls each registered receiver's @Subscribe methods for the event, with its argument where they take one. */
    public void deliver(int event, Object argument) {
        for (SDKEventReceiver receiver : receivers) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[]{argument});
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("event " + event, e);
                }
            }
        }
    }
}
