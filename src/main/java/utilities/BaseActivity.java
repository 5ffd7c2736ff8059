/*
 * Gives subclass activities a repeating onUpdate callback while they are in the foreground, plus a
 * random-number helper. onResume sets the resumed flag and posts a first runnable. Each run calls
 * onUpdate and reposts itself while the flag holds, and onPause clears the flag and removes
 * pending callbacks.
 */
package utilities;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public abstract class BaseActivity extends AppCompatActivity {
    protected static final Random RANDOM = new Random(System.currentTimeMillis());

    private Handler handler = new Handler();

    private boolean resumed;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        handler.post(createRunnable());
    }

    private Runnable createRunnable() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                onUpdate();
                // Keep updating at a random interval of 250-1999 ms while resumed
                if (resumed) {
                    handler.postDelayed(createRunnable(), RANDOM.nextInt(1750) + 250);
                }
            }
        };
        return runnable;
    }

    @Override
    protected void onPause() {
        // Clearing the flag stops rescheduling, and a callback already posted is removed so it
        // does not call onUpdate.
        resumed = false;
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    protected abstract void onUpdate();

    /**
     * Returns a number with digits+1 digits, drawn from 10^digits to 9*10^digits-1. For example,
     * with digits 3, random is 0..999 and multiply*1000 is 1000..8000, giving 1000..8999. The int
     * arithmetic stays in range only for digits up to 8.
     */
    protected String getRandomNumber(int digits) {
        int newDigits = (int) Math.pow(10, digits);
        int random = RANDOM.nextInt(newDigits);
        int multiply = RANDOM.nextInt(8) + 1;
        int newMinDigits = multiply * newDigits;

        return Integer.toString(random + newMinDigits);
    }
}
