/*
 * Stand-in for a billing service (an app store's or a payment provider's checkout), not rebuilt:
 * it takes no payment, so every purchase answers unpaid. The answer comes on the main thread.
 */
package billing;

import android.os.Handler;
import android.os.Looper;

public class PayService {

    public interface PayListener {
        void onPayResult(boolean paid, String msg);
    }

    public static void pay(String product, final PayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(false, "支付未完成，暂时无法开通");
            }
        });
    }
}
