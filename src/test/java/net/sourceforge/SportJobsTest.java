/*
 * Drives the sport features end to end against the stub server: the sport tab's summary, weather
 * and week strip, runs recorded from a simulated step counter and GPS, QR scanning from a
 * synthetic camera frame, the statistics pages per period and sport, and body records with their
 * charts. Tests seed the store with run and body records, open pages, and wait for asynchronous
 * replies before checking both views and stored values. deviceWithPedometerAndGps fills the sensor
 * and location fields that stepCounterReads and the run tests use, so it must run before them.
 * countDown, the scanner test and the body record helpers stand in for child screens and popups by
 * building them from the started intent and handing their results back.
 */
package net.sourceforge;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.github.mikephil.charting.charts.LineChart;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.visual.sport.street.R;

import net.sourceforge.UI.activity.ActivityMain;
import net.sourceforge.UI.activity.ActivitySport;
import net.sourceforge.UI.activity.ActivitySportCover;
import net.sourceforge.UI.activity.CaptureQRActivity;
import net.sourceforge.UI.fragments.FragmentBodyRecord;
import net.sourceforge.UI.fragments.FragmentSportRecord;
import net.sourceforge.UI.fragments.FragmentSportRecordContent;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.selsabex.pedometer.BindService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 sport summary and weather, J9 recording a run, J10 scanning a QR code, J11 sport statistics, J12 body records. */
public class SportJobsTest extends AppTestCase {

    /**
     * One day is 86,400,000 ms; the long literal keeps the product in long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /** A sport record of the logged-in user, as the server keeps one saved daysAgo days ago. */
    private static void addRunRecord(String type, long meters, long seconds, long steps, int daysAgo) {
        // The nanoTime suffix keeps ids distinct, createdAt is moved back by whole days, and only
        // the add to the shared list is done under the store's lock.
        Store.RunRecord r = new Store.RunRecord();
        r.id = "h1-" + System.nanoTime();
        r.userId = UserManager.getInstance().getUserId();
        r.username = UserManager.getInstance().getUserInfo().username;
        r.type = type;
        r.distanceM = meters;
        r.runtimeSec = seconds;
        r.steps = steps;
        // Heat is steps × 0.8214, the same factor the run test expects the app to save, and
        // runspeed holds the step count as text.
        r.heat = steps * 0.8214;
        r.runspeed = String.valueOf(steps);
        r.createdAt = System.currentTimeMillis() - daysAgo * DAY;
        synchronized (server.store()) {
            server.store().runRecords.add(r);
        }
    }

    @Test
    public void sportTabShowsWeatherAndTodaysRecord() {
        final ActivityMain first = loginAs("13966610001");
        // no record yet: zeros
        waitUntil(() -> "0".equals(text(first.getWindow().getDecorView(), R.id.tv_all_distance)));
        assertEquals("0", text(first.getWindow().getDecorView(), R.id.tv_all_speed));
        addRunRecord("1", 5230, 1800, 6000, 0);
        // the app opened again: the tab reloads today's record on resume
        final ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        // The seeded 5230 m shows as 5.2, its 1800 s as 30, and 5230 / 1800 ≈ 2.9 as the speed;
        // the weather values come from the server's reply.
        waitUntil(() -> "5.2".equals(text(main.getWindow().getDecorView(), R.id.tv_all_distance))
                && "晴".equals(text(main.getWindow().getDecorView(), R.id.tv_temperature_desc)));
        View sport = main.getSupportFragmentManager().findFragmentById(R.id.fragment_1).getView();
        assertEquals("30", text(sport, R.id.tv_all_time));
        assertEquals("2.9", text(sport, R.id.tv_all_speed));
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()), text(sport, R.id.tv_date));
        assertEquals("18℃", text(sport, R.id.tv_temperature_number));
        assertEquals("65", text(sport, R.id.tv_pm));
        assertEquals("9/21", text(sport, R.id.tv_temperature));
        assertEquals("3级", text(sport, R.id.tv_wind_level));
        assertEquals("西北风3级", text(sport, R.id.tv_wind));
        assertEquals("35%", text(sport, R.id.tv_humidity));
        // the week strip, Monday first, marks today
        RecyclerView week = sport.findViewById(R.id.rl_recycler);
        assertEquals(7, week.getAdapter().getItemCount());
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; adding 5 modulo 7 maps Monday (2) to 0
        // and Sunday (1) to 6, matching a Monday-first strip.
        int today = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
        View cell = week.getLayoutManager().findViewByPosition(today);
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)), text(cell, R.id.tv_week_number));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.v_divier).getVisibility());
        // Only today's cell shows its divider; the following cell's is invisible.
        assertEquals(View.INVISIBLE, week.getLayoutManager().findViewByPosition((today + 1) % 7).findViewById(R.id.v_divier).getVisibility());
    }

    @Test
    public void leavingTheMainScreenBeforeItsTabsLoadIsQuiet() {
        ActivityMain main = loginAs("13977700001");
        // the tabs of the screen made again ask for the record, weather and banners; it is left first
        leaveBeforeReplies(() -> recreate(main));
    }

    private SensorManager sensors;
    private Sensor stepCounter;
    private LocationManager gps;

    /** A device with a step counter and GPS, the pedometer service running, location allowed. */
    private void deviceWithPedometerAndGps() {
        Application app = RuntimeEnvironment.getApplication();
        // The manager gains a step counter sensor so the app finds one to listen to.
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(stepCounter);
        BindService pedometer = Robolectric.setupService(BindService.class);
        // The running pedometer service's binder is registered, so a bindService for that
        // component receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BindService.class), pedometer.onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The step counter's reading (steps since boot). */
    private void stepCounterReads(int steps) {
        // Sends one step counter event with steps as its value to every registered listener, then
        // settles 100 ms for the screen to update.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{steps}).build());
        settle(100);
    }

    @Test
    public void runIsRecordedWithPedometerStepsAndGpsTrackThenSaved() {
        deviceWithPedometerAndGps();
        ActivityMain main = loginAs("13966610002");
        click(main, R.id.ll_run);
        ActivitySport sport = next(main);
        assertEquals("跑步", text(sport, R.id.tv_title));

        // the counter's first reading is its base; steps before the start are not counted
        stepCounterReads(500);
        // 510 also arrives before the start, so counting starts from it: the later reading of 630
        // gives 630 − 510 = 120 steps.
        stepCounterReads(510);
        shadowOf(gps).simulateLocation(fix(39.9087, 116.4605));
        settle(100);
        MapView map = sport.findViewById(R.id.map);
        // The first fix puts one marker on the map and centres the camera on it.
        assertEquals(1, map.getMap().getMapScreenMarkers().size());
        assertEquals(39.9087, map.getMap().getCameraPosition().target.latitude, 1e-6);

        click(sport, R.id.bt_begin);
        countDown(sport);
        assertEquals("结束", text(sport, R.id.bt_begin));
        assertEquals(View.VISIBLE, sport.findViewById(R.id.bt_pause).getVisibility());

        stepCounterReads(630);
        shadowOf(gps).simulateLocation(fix(39.9091, 116.4605));
        settle(3000);
        assertEquals("120", text(sport, R.id.tv_kilometer));
        assertEquals("78米 ", text(sport, R.id.tv_km));
        // 120 × 0.8214 = 98.568, which the page shows as 0.10.
        assertEquals("0.10", text(sport, R.id.tv_kcal));

        // The begin button now reads 结束; clicking it again ends the run and saves it, type "1" for
        // running.
        click(sport, R.id.bt_begin);
        waitUntil(sport::isFinishing);
        Store.RunRecord saved = lastRunRecord();
        assertEquals("1", saved.type);
        assertEquals(120, saved.steps);
        assertEquals(78.0, saved.distanceM, 1e-6);
        assertEquals(120 * 0.8214, saved.heat, 1e-6);
        assertEquals("120", saved.runspeed);
        // runtime counts the chronometer's ticks: Robolectric keeps windows hidden, so only the start tick comes
        assertTrue(saved.runtimeSec >= 1);
    }

    @Test
    public void aRunTheServerFailsToSaveKeepsTheScreenWithTheError() {
        deviceWithPedometerAndGps();
        ActivityMain main = loginAs("13977700006");
        click(main, R.id.ll_run);
        ActivitySport sport = next(main);
        stepCounterReads(500);
        click(sport, R.id.bt_begin);
        countDown(sport);
        // 560 − 500 = 60 steps, still shown after both failed saves.
        stepCounterReads(560);
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        serverFails(502, () -> click(sport, R.id.bt_begin));
        assertFalse(sport.isFinishing());
        serverFails(0, () -> click(sport, R.id.bt_begin));
        assertFalse(sport.isFinishing());
        // Each failed save shows one toast, so two failures add exactly two, and the screen stays
        // open so the run is kept.
        assertEquals(toasts + 2, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertEquals("网络连接失败，请稍后重试", lastToast());
        assertEquals("60", text(sport, R.id.tv_kilometer));
    }

    @Test
    public void pausedStepsAreLeftOutAndBackClosesWithoutSaving() {
        deviceWithPedometerAndGps();
        ActivityMain main = loginAs("13966610007");
        click(main, R.id.ll_walk);
        ActivitySport sport = next(main);
        assertEquals("健走", text(sport, R.id.tv_title));
        stepCounterReads(1000);
        click(sport, R.id.bt_begin);
        countDown(sport);
        // Walking: 1050 − 1000 = 50 steps after the start.
        stepCounterReads(1050);
        assertEquals("50", text(sport, R.id.tv_kilometer));

        click(sport, R.id.bt_pause);
        assertEquals("继续", text(sport, R.id.bt_pause));
        // While paused the 20 steps up to 1070 are left out; after resuming, 1100 adds 30, giving
        // 80.
        stepCounterReads(1070);
        assertEquals("50", text(sport, R.id.tv_kilometer));
        click(sport, R.id.bt_pause);
        assertEquals("暂停", text(sport, R.id.bt_pause));
        stepCounterReads(1100);
        assertEquals("80", text(sport, R.id.tv_kilometer));

        // The back image closes the screen, and no record reaches the server.
        click(sport, R.id.iv_left_image);
        assertTrue(sport.isFinishing());
        settle(500);
        assertNull(lastRunRecord());
    }

    private static Location fix(double lat, double lng) {
        // The fix has 5 m accuracy and current wall clock and elapsed times, as a fresh GPS
        // reading would.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(System.nanoTime());
        return l;
    }

    /** Runs the cover screen's 3-2-1-GO countdown and hands its result back to the sport screen. */
    private static void countDown(ActivitySport sport) {
        // The sport screen must have started the cover for a result; the cover is built from that
        // intent, waited on until it finishes at GO with RESULT_OK, and its result is passed back.
        ShadowActivity.IntentForResult started = shadowOf(sport).getNextStartedActivityForResult();
        ActivitySportCover cover = Robolectric.buildActivity(ActivitySportCover.class, started.intent).setup().get();
        waitUntil(cover::isFinishing);
        assertEquals("GO", ((TextView) cover.findViewById(R.id.tv_coundown)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        shadowOf(sport).receiveResult(started.intent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        settle(500);
    }

    private static Store.RunRecord lastRunRecord() {
        // Keeps the last run record of the logged-in user in store order, or null when there is
        // none.
        String me = UserManager.getInstance().getUserId();
        Store.RunRecord last = null;
        for (Store.RunRecord r : server.store().runRecords) {
            if (r.userId.equals(me)) {
                last = r;
            }
        }
        return last;
    }

    @Test
    public void scannedQrCodeIsToastedOnTheSportTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        // the device's camera previews at 320x240
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        camera.release();

        ActivityMain main = loginAs("13966610003");
        click(main, R.id.tv_right_menu);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureQRActivity.class.getName(), started.intent.getComponent().getClassName());
        CaptureQRActivity capture = Robolectric.buildActivity(CaptureQRActivity.class, started.intent).setup().get();
        assertFalse(capture.isFinishing());
        // the camera hands the scanner a preview frame that shows a QR code
        capture.onPreviewFrame(qrFrame("https://example.org/h1", 320, 240), null);
        assertTrue(capture.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("解析结果:https://example.org/h1", lastToast());
    }

    /** An NV21 frame whose luminance shows the QR code of text on white. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code is drawn at 200×200, small enough to fit inside the frame with a white margin.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // NV21 holds width × height luma bytes and then half as many chroma bytes: 320×240 gives
        // 76,800 + 38,400 = 115,200; 128 is neutral chroma.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // The code is centred: left = (320 − 200) / 2 = 60 and top = (240 − 200) / 2 = 20.
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - left;
                int my = y - top;
                boolean black = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                // Dark modules get luma 0 and everything else, including the margin, 255.
                frame[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void scannerWithoutCameraPermissionAsksForPermissionsInstead() {
        ActivityMain main = loginAs("13966610004");
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.tv_right_menu);
        // Every started intent is drained, and none may name a component, so no explicit screen
        // such as the scanner was opened.
        for (Intent started = shadowOf(main).getNextStartedActivity(); started != null; started = shadowOf(main).getNextStartedActivity()) {
            assertNull(started.getComponent());
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The request uses code 100 and includes CAMERA.
        assertEquals(100, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    /** The content pages of the statistics page, left to right: day, week, month, total. */
    private static List<View> statisticsPages(Activity detail) {
        List<View> pages = new ArrayList<>();
        // The fragment list is not in page order, so the pages are sorted by left edge to give
        // day, week, month and total; there must be four.
        for (Fragment f : page(detail).getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentSportRecordContent) {
                pages.add(f.getView());
            }
        }
        pages.sort((a, b) -> Integer.compare(a.getLeft(), b.getLeft()));
        assertEquals(4, pages.size());
        return pages;
    }

    @Test
    public void statisticsShowPeriodTotalsPerSport() {
        ActivityMain main = loginAs("13966610005");
        // Two records of type "0" are seeded, one today and one 40 days back, plus one of type "2"
        // today.
        addRunRecord("0", 2000, 1200, 2400, 0);
        addRunRecord("0", 3000, 1800, 3600, 40);
        addRunRecord("2", 9000, 1800, 0, 0);
        clickOnMeTab(main, R.id.tv_sport_record);
        final Activity detail = next(main);
        assertTrue(page(detail) instanceof FragmentSportRecord);
        // The 40-day-old record falls outside the day, week and month pages, which count 1, while
        // the total counts 2.
        waitUntil(() -> "2".equals(text(statisticsPages(detail).get(3), R.id.tv_sport_count))
                && "1".equals(text(statisticsPages(detail).get(0), R.id.tv_sport_count))
                && "1".equals(text(statisticsPages(detail).get(1), R.id.tv_sport_count))
                && "1".equals(text(statisticsPages(detail).get(2), R.id.tv_sport_count)));
        List<View> pages = statisticsPages(detail);
        View day = pages.get(0);
        // 2000 m is 2.00 km, 1200 s is 20.00 min, 2400 × 0.8214 = 1971.36 shows as 1.97, 20 min
        // over 2 km is a 10.00 pace, and 2400 steps over 20 min is 120.00 per minute.
        assertEquals("2.00公里", text(day, R.id.tv_distance));
        assertEquals("20.00", text(day, R.id.tv_sport_time));
        assertEquals("1.97", text(day, R.id.tv_sport_enege));
        assertEquals("6.01", text(day, R.id.tv_time_speed));
        assertEquals("10.00", text(day, R.id.tv_distribution_speed));
        assertEquals("120.00", text(day, R.id.tv_step_frequency));
        assertEquals("5.00公里", text(pages.get(3), R.id.tv_distance));

        page(detail).getView().findViewById(R.id.toolbar_title).performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        // Choosing bicycle reloads with type "2": 9000 m in 1800 s is 18.00 per hour, and the step
        // row is hidden.
        chooser.getContentView().findViewById(R.id.tv_bicycle).performClick();
        waitUntil(() -> "9.00公里".equals(text(statisticsPages(detail).get(0), R.id.tv_distance)));
        assertFalse(chooser.isShowing());
        assertEquals("骑行记录", text(page(detail).getView(), R.id.toolbar_title));
        assertEquals("骑行记录", text(day, R.id.tv_title));
        assertEquals(View.GONE, day.findViewById(R.id.ll_step).getVisibility());
        assertEquals("18.00", text(day, R.id.tv_time_speed));
    }

    @Test
    public void statisticsSurviveARotation() {
        ActivityMain main = loginAs("13977700005");
        addRunRecord("0", 2000, 1200, 2400, 0);
        clickOnMeTab(main, R.id.tv_sport_record);
        // The statistics page is recreated before its data arrives, and the day total must still
        // appear afterwards.
        final Activity detail = recreate(next(main));
        assertTrue(page(detail) instanceof FragmentSportRecord);
        waitUntil(() -> "2.00公里".equals(text(statisticsPages(detail).get(0), R.id.tv_distance)));
    }

    @Test
    public void choosingTheShownSportAgainDoesNotReload() {
        ActivityMain main = loginAs("13966610008");
        addRunRecord("1", 4000, 1200, 0, 0);
        clickOnMeTab(main, R.id.tv_sport_record);
        final Activity detail = next(main);
        View title = page(detail).getView().findViewById(R.id.toolbar_title);
        title.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_run).performClick();
        waitUntil(() -> "4.00公里".equals(text(statisticsPages(detail).get(0), R.id.tv_distance)));
        // A second run record is added before the same sport is chosen again; since that choice
        // does not reload, the day still shows 4.00 km after a second.
        addRunRecord("1", 6000, 1200, 0, 0);
        title.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_run).performClick();
        settle(1000);
        assertEquals("4.00公里", text(statisticsPages(detail).get(0), R.id.tv_distance));
        assertEquals("跑步记录", text(page(detail).getView(), R.id.toolbar_title));
    }

    /** The body record page of a new user, opened from the me tab: its list. */
    private static RecyclerView bodyRecords(String phone) {
        // Opens the body record page of a new user from the me tab, settles 500 ms and returns its
        // list.
        ActivityMain main = loginAs(phone);
        clickOnMeTab(main, R.id.ll_body_record);
        Activity detail = next(main);
        assertTrue(page(detail) instanceof FragmentBodyRecord);
        settle(500);
        return detail.findViewById(R.id.rl_recycler);
    }

    @Test
    public void bodyRecordAddedIsListedAndCharted() {
        final RecyclerView rows = bodyRecords("13966610006");
        View addHeight = rows.findViewById(R.id.iv_add_height);
        addHeight.performClick();
        PopupWindow add = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(add.isShowing());
        assertEquals("请输入身高", text(add.getContentView(), R.id.tv_notice));
        assertEquals("cm", text(add.getContentView(), R.id.tv_unit));
        ((TextView) add.getContentView().findViewById(R.id.et_number)).setText("172.5");
        add.getContentView().findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> "添加成功".equals(lastToast()));
        assertFalse(add.isShowing());
        // The chart is the one in the same row as the height add button; it must hold one entry of
        // 172.5 labelled with today's MM/dd.
        final LineChart chart = rows.findContainingItemView(addHeight).findViewById(R.id.line_chart);
        waitUntil(() -> chart.getData() != null && chart.getData().getEntryCount() == 1);
        assertEquals(172.5f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 1e-3);
        assertEquals(new SimpleDateFormat("MM/dd").format(new Date()),
                chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis()));
        Store.BodyRecord saved = null;
        for (Store.BodyRecord b : server.store().bodyRecords) {
            // The loop keeps the user's last body record in store order, which must be the height
            // (type "0") with its value as text.
            saved = b.userId.equals(UserManager.getInstance().getUserId()) ? b : saved;
        }
        assertEquals("0", saved.type);
        assertEquals("172.5", saved.value);
    }

    @Test
    public void aChartWhoseLastRecordIsGoneIsCleared() {
        RecyclerView rows = bodyRecords("13977700003");
        LineChart height = rows.findContainingItemView(rows.findViewById(R.id.iv_add_height)).findViewById(R.id.line_chart);
        addBodyRecord(rows, R.id.iv_add_height, "172");
        waitUntil(() -> height.getData() != null && height.getData().getEntryCount() == 1);
        synchronized (server.store()) {
            // All of the user's records are removed on the server, then a weight is added; the
            // reload finds no height left, and the height chart's data is cleared to null.
            server.store().bodyRecords.removeIf(b -> b.userId.equals(UserManager.getInstance().getUserId()));
        }
        addBodyRecord(rows, R.id.iv_add_weight, "60");
        waitUntil(() -> height.getData() == null);
    }

    /** Adds a value through a row's add button; the list reloads. */
    private static void addBodyRecord(RecyclerView rows, int add, String value) {
        rows(rows);
        rows.findViewById(add).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.et_number)).setText(value);
        // The count taken first makes the wait need a new toast, not an earlier 添加成功 left from a
        // previous add.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        popup.getContentView().findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts && "添加成功".equals(lastToast()));
        settle(500);
    }

    @Test
    public void bodyRecordPopupKeepsOpenWithoutAValueAndCancelSavesNothing() {
        RecyclerView rows = bodyRecords("13966610009");
        rows.findViewById(R.id.iv_add_height).performClick();
        PopupWindow add = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming with an empty field keeps the popup open; cancel then closes it even with a
        // value typed, and the store gets no record for the user.
        add.getContentView().findViewById(R.id.bt_confirm).performClick();
        assertTrue(add.isShowing());
        ((TextView) add.getContentView().findViewById(R.id.et_number)).setText("170");
        add.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(add.isShowing());
        settle(500);
        for (Store.BodyRecord b : server.store().bodyRecords) {
            assertFalse(b.userId.equals(UserManager.getInstance().getUserId()));
        }
    }
}
