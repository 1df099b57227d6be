/*
 * Keeps the latest battery snapshot for the app and lets any thread read it. A single
 * AtomicReference holds an immutable BatteryState; it starts as a fixed default (full,
 * USB-plugged, 100 of 100) and update swaps in a new state parsed from a battery extras Bundle.
 * getState readers always get one whole snapshot rather than mixed fields. The configure, start
 * and stop methods do nothing, and isRunning defers to RunningStateChecker.
 */
package com.vc.hwlib;

import android.os.BatteryManager;
import android.os.Bundle;

import com.vc.interfaces.IBatteryHelper;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.RunningStateChecker;

public class BatteryHelper implements IBatteryHelper {

  /* PRIVATE */
  private static final String TAG = "BatteryHelper";
  private static final boolean PRINT_LOG = false;

  /* SINGLETON HOLDER */
  public static class SingletonHolder {
    /**
     * Built when SingletonHolder is first loaded, normally by getInstance; the constructor is
     * public, so more instances can still be made.
     */
    public static final BatteryHelper HOLDER_INSTANCE = new BatteryHelper();

    private SingletonHolder() {
    }
  }

  /* METHODS */

  public static BatteryHelper getInstance() {
    return SingletonHolder.HOLDER_INSTANCE;
  }

  private final AtomicReference<BatteryState> mState;

  public BatteryHelper() {
    mState = new AtomicReference<BatteryState>(BatteryState.DEFAULT_STATE);
  }

  @Override
  public void finalize() throws Throwable {
    super.finalize();
  }

  @Override
  public BatteryState getState() {
    return mState.get();
  }

  @Override
  public boolean isRunning() {
    return RunningStateChecker.isRunning(this);
  }

  @Override
  public void update(final Bundle extras) {
    // A null bundle leaves the previous state in place.
    if (extras == null) {
      return;
    }
    mState.set(new BatteryState(extras));
  }

  @Override
  public void configureManager() {
  }

  @Override
  public void startManager() {
  }

  @Override
  public void stopManager() {
  }

  /* STRUCTURES */

  public static final class BatteryState {
    private static final int UNKNOWN = -1;
    private static final int DEFAULT_LEVEL = 100;
    private static final int DEFAULT_SCALE = 100;
    private static final int DEFAULT_TEMPERATURE = 300;
    private static final int DEFAULT_VOLTAGE = 5000;
    private static final boolean DEFAULT_BATTERY_PRESENT = true;

    private static final String DEFAULT_TECHNOLOGY = "Li-ion";

    public static final BatteryState DEFAULT_STATE = new BatteryState();

    /**
     * Missing int extras become -1, a missing present flag becomes false and a missing technology
     * string stays null.
     */
    public BatteryState(final Bundle extras) {
      mHealth = extras.getInt(BatteryManager.EXTRA_HEALTH, UNKNOWN);
      mIconSmall = extras.getInt(BatteryManager.EXTRA_ICON_SMALL, UNKNOWN);
      mLevel = extras.getInt(BatteryManager.EXTRA_LEVEL, UNKNOWN);
      mPlugged = extras.getInt(BatteryManager.EXTRA_PLUGGED, UNKNOWN);
      mPresent = extras.getBoolean(BatteryManager.EXTRA_PRESENT);
      mScale = extras.getInt(BatteryManager.EXTRA_SCALE, UNKNOWN);
      mStatus = extras.getInt(BatteryManager.EXTRA_STATUS, UNKNOWN);
      mTechnology = extras.getString(BatteryManager.EXTRA_TECHNOLOGY);
      mTemperature = extras.getInt(BatteryManager.EXTRA_TEMPERATURE, UNKNOWN);
      mVoltage = extras.getInt(BatteryManager.EXTRA_VOLTAGE, UNKNOWN);
    }

    private final int mHealth;

    private final int mIconSmall;
    private final int mLevel;
    private final int mPlugged;
    private final boolean mPresent;
    private final int mScale;
    private final int mStatus;

    private final int mTemperature;

    private final int mVoltage;

    private final String mTechnology;

    /**
     * Default snapshot: good health, full, USB-plugged, level 100 of 100, 300 tenths of a degree,
     * 5000 mV, Li-ion.
     */
    public BatteryState() {
      mHealth = BatteryManager.BATTERY_HEALTH_GOOD;
      mIconSmall = UNKNOWN;
      mLevel = DEFAULT_LEVEL;
      mPlugged = BatteryManager.BATTERY_PLUGGED_USB;
      mPresent = DEFAULT_BATTERY_PRESENT;
      mScale = DEFAULT_SCALE;
      mStatus = BatteryManager.BATTERY_STATUS_FULL;
      mTechnology = DEFAULT_TECHNOLOGY;
      mTemperature = DEFAULT_TEMPERATURE;
      mVoltage = DEFAULT_VOLTAGE;
    }

    /**
     * Float math then truncation, e.g. level 45 of scale 50 gives 90.
     */
    public int batteryPercentage() {
      return (int) (100f * mLevel / mScale);
    }

    public int getTemperature() {
      // The stored value is in tenths of a degree; integer division truncates, so 300 gives 30 and
      // 297 gives 29.
      return mTemperature / 10;
    }

    public boolean isCharging() {
      // A full battery counts as charging as well.
      return ((mStatus == BatteryManager.BATTERY_STATUS_CHARGING) || (mStatus == BatteryManager.BATTERY_STATUS_FULL));
    }

    @Override
    public String toString() {
      return "BatteryState [health=" + mHealth + ", iconSmall=" + mIconSmall + ", level=" + mLevel
          + ", plugged=" + mPlugged + ", present=" + mPresent + ", scale=" + mScale + ", status="
          + mStatus + ", technology=" + mTechnology + ", temperature=" + mTemperature
          + ", voltage=" + mVoltage + "]";
    }

  }
}
