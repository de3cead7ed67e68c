/*
 * Tracks a task's progress as a whole-number percentage and notifies registered listeners of
 * progress, completion and failure. A subclass first calls initializeProgress to set the work
 * range and step size. It then reports work through incrementProgress, which raises the percentage
 * by one step each time the accumulated work passes another step boundary, and sends at most one
 * progress event per call. issueDone and issueFail end the run, and issueFail records the
 * exception for getFailure.
 */
package com.sun.patchpro.manipulators;

import com.sun.patchpro.util.Percentage;

import java.util.Enumeration;
import java.util.Vector;

public class ManipulableEventManager {

  /**
   * Reported percentage. It rises by percentIncrement for each crossed step and is capped at 100;
   * initializeProgress does not reset it.
   */
  private int progress;
  private int percentIncrement = 5; // 5% increment
  private double startProgress = 0.0;
  private double endProgress;
  /**
   * Work units per step; currentStep is the next boundary, in the same units as currentProgress.
   */
  private double incrementValue;
  private double currentProgress;
  private double currentStep;

  protected Exception finalException = null;

  private Vector listeners = new Vector();

  public Percentage getProgress() {
    return new Percentage(progress);
  }

  public synchronized void addListener(ManipulatorListener listener) {
    synchronized (listeners) {
      listeners.addElement(listener);
    }
  }

  public synchronized void removeListener(ManipulatorListener listener) {
    synchronized (listeners) {
      listeners.removeElement(listener);
    }
  }

  /**
   * The step size is the range times the percentage, so a range of 0 to 200 with 5 gives steps of
   * 10 work units.
   */
  protected void initializeProgress(double newStartProgress,
                                    double newEndProgress,
                                    int newPercentIncrement)
  {
    try {
      // cache values
      startProgress = newStartProgress;
      endProgress = newEndProgress;
      percentIncrement = newPercentIncrement;

      // calculate the value
      incrementValue = (newEndProgress-newStartProgress)*(((double)newPercentIncrement)*0.01);

      // make all viarable ready for update call
      currentStep = incrementValue;
    }
    catch(Exception e) {
      progress = 20; // assign something
    }
    currentProgress = 0;
  }

  protected void initializeProgress(double newStartProgress,
                                    double newEndProgress)
  {
    initializeProgress(newStartProgress, newEndProgress, 5);
  }

  protected void incrementProgress(double increment, String action) {
    currentProgress += increment;
    boolean updateNeeded = false;
    // The positive check stops the loop from spinning when end does not exceed start. With steps
    // of 10, an increment of 25 crosses 10 and 20, so progress rises by 10, currentStep becomes
    // 30, and one event is sent.
    while(incrementValue > 0 && currentProgress >= currentStep) {
      updateNeeded = true;
      progress += percentIncrement;
      currentStep += incrementValue;
      if(progress > 100)
        progress = 100;
    }
    if(updateNeeded == true) {
      dispatchProgressEvent(new ManipulatorEvent(this, action));
    }
  }

  protected void incrementProgress(double increment) {
    currentProgress += increment;
    boolean updateNeeded = false;
    while(incrementValue > 0 && currentProgress >= currentStep) {
      updateNeeded = true;
      progress += percentIncrement;
      currentStep += incrementValue;
      if(progress > 100)
        progress = 100;
    }
    if(updateNeeded == true) {
      dispatchProgressEvent(new ManipulatorEvent(this, 
                                                 "Installing updates"));
    }
  }

  protected void issueDone() {
    dispatchDoneEvent(new ManipulatorEvent(this));
  }

  protected void issueFail(Exception e) {
    // The exception is stored before dispatch, so listeners that call getFailure see it.
    finalException = e;
    dispatchErrorEvent(new ManipulatorEvent(this));
  }

  public Exception getFailure() {
    return finalException;
  }

  /**
   * Calls each registered listener in the order it was added.
   */
  private void dispatchProgressEvent(ManipulatorEvent event) {
    Enumeration e = listeners.elements();
    while(e.hasMoreElements()) {
      ((ManipulatorListener)e.nextElement()).manipulatorProgress(event);
    }
  }

  private void dispatchDoneEvent(ManipulatorEvent event) {
    Enumeration e = listeners.elements();
    while(e.hasMoreElements()) {
      ((ManipulatorListener)e.nextElement()).manipulatorDone(event);
    }
  }

  private void dispatchErrorEvent(ManipulatorEvent event) {
    Enumeration e = listeners.elements();
    while(e.hasMoreElements()) {
      ((ManipulatorListener)e.nextElement()).manipulatorFailed(event);
    }
  }
}
