package net.sourceforge.selsabex.pedometer;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound pedometer service. It counts steps from the device's step counter sensor, or from the
 * accelerometer where there is none, and tells the registered callback of every step with the
 * number of steps since the service started.
 */
public class BindService extends Service implements SensorEventListener {

    /**
     * Accelerometer step detection: a step is a rise of the acceleration above HIGH (m/s²) after
     * it fell below LOW, at least MIN_STEP_INTERVAL_NS after the previous step.
     */
    private static final float HIGH = 11.5f;
    private static final float LOW = 9.5f;
    private static final long MIN_STEP_INTERVAL_NS = 250_000_000L;

    private final LcBinder binder = new LcBinder();
    private SensorManager sensorManager;
    private UpdateUiCallBack callBack;

    private int stepCount = 0;
    /** Step counter value at the first reading; the counter counts since boot. */
    private int counterBase = -1;
    private boolean inStep = false;
    private long lastStepTime = Long.MIN_VALUE / 2;

    public class LcBinder extends Binder {
        public BindService getService() {
            return BindService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        callBack = null;
        super.onDestroy();
    }

    public void registerCallback(UpdateUiCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            int counter = (int) event.values[0];
            if (counterBase < 0) {
                counterBase = counter;
                return;
            }
            // One callback per step, also when a reading covers several steps.
            while (stepCount < counter - counterBase) {
                onStep();
            }
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            double magnitude = Math.sqrt(x * x + y * y + z * z);
            if (!inStep && magnitude > HIGH) {
                inStep = true;
                if (event.timestamp - lastStepTime >= MIN_STEP_INTERVAL_NS) {
                    lastStepTime = event.timestamp;
                    onStep();
                }
            } else if (inStep && magnitude < LOW) {
                inStep = false;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void onStep() {
        stepCount++;
        if (callBack != null) {
            callBack.updateUi(stepCount);
        }
    }
}
