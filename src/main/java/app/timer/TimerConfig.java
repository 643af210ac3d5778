/*
 * Value object for the time spans of a timer run. The two buffer times are set to Time(0) in every
 * instance, so only the incubation and measurement times passed in can differ, and equals,
 * hashCode and toString all cover the four fields.
 */
package app.timer;

import app.util.Checks;

import com.gallalor.appsshared.persistence.timer.Time;

public final class TimerConfig {
  /**
   * Each instance gets its own Time(0) objects, so equality between configs depends on how Time
   * compares its values.
   */
  public final Time bufferWaitingTime = new Time(0);
  public final Time bufferApplicationTime = new Time(0);
  public final Time incubationTime;
  public final Time measurementTime;

  public TimerConfig(Time incubationTime, Time measurementTime)
  {
    this.incubationTime = incubationTime;
    this.measurementTime = measurementTime;
  }

  @Override
  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (!(other instanceof TimerConfig)) {
      return false;
    }
    TimerConfig timerconfig = (TimerConfig)other;
    if (!Checks.areEqual(bufferWaitingTime, timerconfig.bufferWaitingTime)) {
      return false;
    }
    if (!Checks.areEqual(bufferApplicationTime, timerconfig.bufferApplicationTime)) {
      return false;
    }
    if (!Checks.areEqual(incubationTime, timerconfig.incubationTime)) {
      return false;
    }
    return Checks.areEqual(measurementTime, timerconfig.measurementTime);
  }

  @Override
  public int hashCode()
  {
    // Folds the four hashes with factor 31 in field order, e.g. hashes 1, 2, 3, 4 give
    // ((1*31+2)*31+3)*31+4 = 30817.
    return (((bufferWaitingTime.hashCode() * 31 + bufferApplicationTime.hashCode()) * 31 + incubationTime.hashCode()) * 31 + measurementTime.hashCode());
  }

  @Override
  public String toString()
  {
    return (new StringBuilder()).append("TimerConfig(bufferWaitingTime=").append(bufferWaitingTime).append(", bufferApplicationTime=").append(bufferApplicationTime).append(", incubationTime=").append(incubationTime).append(", measurementTime=").append(measurementTime).append(")").toString();
  }
}
