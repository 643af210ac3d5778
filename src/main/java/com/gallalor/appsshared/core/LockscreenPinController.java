/*
 * Collects up to four PIN digits and drives three flows over them: setting a new PIN, confirming
 * it, and unlocking against an expected one. Each change to the digits publishes a fresh copy on
 * currentPinsRelay, and each finished step publishes a PinResult on completionRelay. The expected
 * order is to call addPinAndCheck until it returns true, and then call a completion handler. A set
 * round ends in handleSetCompletion2, and a second round ends in handleConfirmCompletion2. An
 * unlock is a single round ending in handleUnlockCompletion2. enteredPins is shared by all flows,
 * while setPins and setCompleted carry the first entry over to the confirm step.
 */
package com.gallalor.appsshared.core;

import lockscreen.LockscreenState;
import lockscreen.PinResult;

import app.camera.StringStore;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.util.Checks;

import app.camera.PreferenceStore;

import logging.Logger;

import com.badoo.reaktive.subject.publish.PublishSubject;
import com.badoo.reaktive.subject.publish.PublishSubjectBuilderKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Collects lockscreen PIN digits and handles the set, confirm and unlock steps.
 */
public final class LockscreenPinController {
    public final LockscreenState settings;
    public final StringStore keyValueStore;
    public final PublishSubject<PinResult> completionRelay;
    public final PublishSubject<List<Integer>> currentPinsRelay;
    /**
     * Resolved on the first getValue call and then reused for the life of this object.
     */
    public final Lazy unlockPin;
    public final ArrayList enteredPins;
    /**
     * Holds the first entry of a set flow until the confirm step compares against it.
     */
    public final ArrayList setPins;
    public boolean setCompleted;
    /**
     * Set to true only on a matching unlock. Nothing here ever resets it.
     */
    public boolean unlockSucceeded;
    public final int pinLength = 4;

    public LockscreenPinController(LockscreenState settings) {
        PreferenceStore store = PreferenceStore.instance;
        this.settings = settings;
        this.keyValueStore = store;
        this.completionRelay = PublishSubjectBuilderKt.PublishSubject();
        this.currentPinsRelay = PublishSubjectBuilderKt.PublishSubject();
        // Deferred, so nothing is loaded until an unlock is actually checked.
        this.unlockPin = LazyKt.lazy(new UnlockPinLoader(this));
        this.enteredPins = new ArrayList();
        this.setPins = new ArrayList();
    }

    public final boolean addPinAndCheck(int digit) {
        boolean z = false;
        Logger.INSTANCE.log(null, "[Lockscreen-native] addAndCheck");
        ArrayList pins = this.enteredPins;
        int size = pins.size();
        int pinLength = this.pinLength;
        // Digits beyond the fourth are dropped. With four digits already stored, a fifth call adds
        // nothing but still returns true.
        if (size >= 0 && size < pinLength) {
            pins.add(Integer.valueOf(digit));
        }
        // A new list is published rather than enteredPins itself. Subscribers therefore get a
        // snapshot that later clear or remove calls do not change.
        ArrayList actual = new ArrayList(
                CollectionsKt.collectionSizeOrDefault(pins, 10));
        Iterator iterable = pins.iterator();
        while (iterable.hasNext()) {
            Number item = (Number) iterable.next();
            actual.add(Integer.valueOf(item.intValue()));
        }
        this.currentPinsRelay.onNext(actual);
        String message = "[Lockscreen-native] currentPinsStream.onNext with " + pins.size() + " digits";
        Logger.INSTANCE.log(null, message);
        return pins.size() == pinLength ? true : z;
    }

    public final void deleteLastPin() {
        Logger.INSTANCE.log(null, "[Lockscreen-native] deleteLast");
        ArrayList pins = this.enteredPins;
        // On an empty list nothing is removed and nothing is emitted.
        if (!pins.isEmpty()) {
            pins.remove(pins.size() - 1);
            ArrayList actual = new ArrayList(
                    CollectionsKt.collectionSizeOrDefault(pins, 10));
            Iterator iterable = pins.iterator();
            while (iterable.hasNext()) {
                Number item = (Number) iterable.next();
                actual.add(Integer.valueOf(item.intValue()));
            }
            this.currentPinsRelay.onNext(actual);
        }
    }

    public final void handleConfirmCompletion2() {
        ArrayList pins = this.enteredPins;
        ArrayList setPinsList = this.setPins;
        // Compares the current entry against the digits saved by handleSetCompletion2. If that
        // step never ran, setPins is empty.
        boolean equal = Checks.areEqual(pins, setPinsList);
        PublishSubject<PinResult> completion = this.completionRelay;
        if (equal) {
            Logger.INSTANCE.log(null, "[Lockscreen-native] handleConfirmCompletion(): success");
            PinResult success = PinResult.CONFIRM_SUCCESS;
            // Joins the digits with no separator, prefix or suffix and no limit, so the digits 1,
            // 2, 3, 4 are saved as the string 1234.
            String joined = CollectionsKt.joinToString(
                    pins, "", "", "", -1, "...", null);
            this.keyValueStore.putString("pinKey", joined);
            pins.clear();
            ArrayList actual = new ArrayList(
                    CollectionsKt.collectionSizeOrDefault(pins, 10));
            Iterator iterable = pins.iterator();
            while (iterable.hasNext()) {
                Number item = (Number) iterable.next();
                actual.add(Integer.valueOf(item.intValue()));
            }
            this.currentPinsRelay.onNext(actual);
            // setPins is cleared only on success. After a mismatch it is kept, so a retried
            // confirm compares against the same first entry.
            setPinsList.clear();
            this.setCompleted = false;
            completion.onNext(success);
        } else {
            Logger.INSTANCE.log(null, "[Lockscreen-native] handleConfirmCompletion(): failure");
            pins.clear();
            this.setCompleted = false;
            completion.onNext(PinResult.CONFIRM_FAILURE);
        }
    }

    public final void handleSetCompletion2() {
        Logger.INSTANCE.log(null, "[Lockscreen-native] handleSetCompletion()");
        ArrayList setPinsList = this.setPins;
        // Cleared before the copy, so a repeated set round replaces an earlier entry rather than
        // appending to it.
        setPinsList.clear();
        ArrayList pins = this.enteredPins;
        setPinsList.addAll(pins);
        pins.clear();
        ArrayList actual = new ArrayList(
                CollectionsKt.collectionSizeOrDefault(pins, 10));
        Iterator iterable = pins.iterator();
        while (iterable.hasNext()) {
            Number item = (Number) iterable.next();
            actual.add(Integer.valueOf(item.intValue()));
        }
        this.currentPinsRelay.onNext(actual);
        this.setCompleted = true;
        this.completionRelay.onNext(PinResult.SET_COMPLETE);
    }

    public final void handleUnlockCompletion2() {
        Logger.INSTANCE.log("Lockscreen", "[Lockscreen-native] handleUnlockCompletion()");
        // Cast to List, so the loader's value must be a list of digits that can be compared with
        // enteredPins.
        List expectedPins = (List) this.unlockPin.getValue();
        ArrayList pins = this.enteredPins;
        PinResult result;
        if (Checks.areEqual(expectedPins, pins)) {
            Logger.INSTANCE.log("Lockscreen", "[Lockscreen-native] handleSetCompletion(): UnlockSuccess");
            this.unlockSucceeded = true;
            result = PinResult.UNLOCK_SUCCESS;
        } else {
            Logger.INSTANCE.log("Lockscreen", "[Lockscreen-native] handleSetCompletion(): UnlockFailure");
            result = PinResult.UNLOCK_FAILURE;
        }
        // The result is published first. Only then are the entered digits cleared and the empty
        // list sent.
        this.completionRelay.onNext(result);
        pins.clear();
        ArrayList actual = new ArrayList(
                CollectionsKt.collectionSizeOrDefault(pins, 10));
        Iterator iterable = pins.iterator();
        while (iterable.hasNext()) {
            Number item = (Number) iterable.next();
            actual.add(Integer.valueOf(item.intValue()));
        }
        this.currentPinsRelay.onNext(actual);
    }
}
