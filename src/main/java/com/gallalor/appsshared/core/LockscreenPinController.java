package com.gallalor.appsshared.core;

import prefs.PreferenceHolder;

import lockscreen.LockscreenConfig;
import lockscreen.PinResult;

import app.camera.StringStore;

import lazy.LazyValue;

import collections.CollectionUtils;

import checks.Checks;

import app.camera.PreferenceStore;

import logsupport.LogRegistry;
import logsupport.TaggedLog;

import streams.ValueStream;

import timberlog.TimberLogger;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.d_2;

import timber.log.Timber;

/**
 * Collects lockscreen PIN digits and handles the set, confirm and unlock steps.
 */
public final class LockscreenPinController {
    public final LockscreenConfig settings;
    public final StringStore keyValueStore;
    public final ValueStream completionRelay;
    public final ValueStream currentPinsRelay;
    public final LazyValue unlockPin;
    public final ArrayList enteredPins;
    public final ArrayList setPins;
    public boolean setCompleted;
    public boolean unlockSucceeded;
    public final int pinLength = 4;

    public LockscreenPinController(LockscreenConfig settings) {
        PreferenceStore store = PreferenceStore.instance;
        this.settings = settings;
        this.keyValueStore = store;
        this.completionRelay = new ValueStream();
        this.currentPinsRelay = new ValueStream();
        this.unlockPin =
                kotlin.a_2.b(new LockscreenViewModel$unlockPin$2(this));
        this.enteredPins = new ArrayList();
        this.setPins = new ArrayList();
    }

    public final boolean addPinAndCheck(int digit) {
        PreferenceHolder preferenceHolder = LogRegistry.sinks;
        Iterable spans = (Iterable) LogRegistry.sinks.getValue();
        ArrayList filtered = new ArrayList();
        Iterator iterator = spans.iterator();
        if (iterator.hasNext()) {
            p0_2.w(iterator.next());
            throw null;
        }
        Iterator iterator2 = filtered.iterator();
        if (iterator2.hasNext()) {
            p0_2.w(iterator2.next());
            throw null;
        }
        TimberLogger logger = Timber.a;
        boolean z = false;
        logger.log("[Lockscreen-native] addAndCheck");
        ArrayList pins = this.enteredPins;
        int size = pins.size();
        int pinLength = this.pinLength;
        if (size >= 0 && size < pinLength) {
            pins.add(Integer.valueOf(digit));
        }
        ArrayList actual = new ArrayList(
                CollectionUtils.collectionSizeOrDefault(pins, 10));
        Iterator iterable = pins.iterator();
        while (iterable.hasNext()) {
            Number item = (Number) iterable.next();
            actual.add(Integer.valueOf(item.intValue()));
        }
        this.currentPinsRelay.onNext(actual);
        ArrayList actual2 = new ArrayList(
                CollectionUtils.collectionSizeOrDefault(pins, 10));
        Iterator iterable2 = pins.iterator();
        while (iterable2.hasNext()) {
            Number item2 = (Number) iterable2.next();
            actual2.add(Integer.valueOf(item2.intValue()));
        }
        String message = "[Lockscreen-native] currentPinsStream.onNext with " + actual2;
        PreferenceHolder preferenceHolder1 = LogRegistry.sinks;
        Iterable spans1 = (Iterable) LogRegistry.sinks.getValue();
        ArrayList filtered1 = new ArrayList();
        Iterator iterator3 = spans1.iterator();
        if (iterator3.hasNext()) {
            p0_2.w(iterator3.next());
            throw null;
        }
        Iterator iterator4 = filtered1.iterator();
        if (iterator4.hasNext()) {
            p0_2.w(iterator4.next());
            throw null;
        }
        Timber.a.log(message);
        return pins.size() == pinLength ? true : z;
    }

    public final void deleteLastPin() {
        PreferenceHolder preferenceHolder = LogRegistry.sinks;
        Iterable spans = (Iterable) LogRegistry.sinks.getValue();
        ArrayList filtered = new ArrayList();
        Iterator iterator = spans.iterator();
        if (iterator.hasNext()) {
            p0_2.w(iterator.next());
            throw null;
        }
        Iterator iterator2 = filtered.iterator();
        if (iterator2.hasNext()) {
            p0_2.w(iterator2.next());
            throw null;
        }
        TimberLogger logger = Timber.a;
        logger.log("[Lockscreen-native] deleteLast");
        ArrayList pins = this.enteredPins;
        if (!pins.isEmpty()) {
            pins.remove(pins.size() - 1);
            ArrayList actual = new ArrayList(
                    CollectionUtils.collectionSizeOrDefault(pins, 10));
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
        boolean equal = Checks.areEqual(pins, setPinsList);
        ValueStream completion = this.completionRelay;
        if (equal) {
            PreferenceHolder preferenceHolder = LogRegistry.sinks;
            Iterable spans = (Iterable) LogRegistry.sinks.getValue();
            ArrayList filtered = new ArrayList();
            Iterator iterator = spans.iterator();
            if (iterator.hasNext()) {
                p0_2.w(iterator.next());
                throw null;
            }
            Iterator iterator2 = filtered.iterator();
            if (iterator2.hasNext()) {
                p0_2.w(iterator2.next());
                throw null;
            }
            Timber.a.log("[Lockscreen-native] handleConfirmCompletion(): success");
            PinResult success = PinResult.CONFIRM_SUCCESS;
            String joined = d_2.d0(
                    pins, "", null, null, null, 62);
            ((PreferenceStore) this.keyValueStore).putString2("pinKey", joined);
            pins.clear();
            ArrayList actual = new ArrayList(
                    CollectionUtils.collectionSizeOrDefault(pins, 10));
            Iterator iterable = pins.iterator();
            while (iterable.hasNext()) {
                Number item = (Number) iterable.next();
                actual.add(Integer.valueOf(item.intValue()));
            }
            this.currentPinsRelay.onNext(actual);
            setPinsList.clear();
            this.setCompleted = false;
            completion.onNext(success);
        } else {
            PreferenceHolder preferenceHolder = LogRegistry.sinks;
            Iterable spans = (Iterable) LogRegistry.sinks.getValue();
            ArrayList filtered = new ArrayList();
            Iterator iterator = spans.iterator();
            if (iterator.hasNext()) {
                p0_2.w(iterator.next());
                throw null;
            }
            Iterator iterator2 = filtered.iterator();
            if (iterator2.hasNext()) {
                p0_2.w(iterator2.next());
                throw null;
            }
            Timber.a.log("[Lockscreen-native] handleConfirmCompletion(): failure");
            pins.clear();
            this.setCompleted = false;
            completion.onNext(PinResult.CONFIRM_FAILURE);
        }
    }

    public final void handleSetCompletion2() {
        PreferenceHolder preferenceHolder = LogRegistry.sinks;
        Iterable spans = (Iterable) LogRegistry.sinks.getValue();
        ArrayList filtered = new ArrayList();
        Iterator iterator = spans.iterator();
        if (iterator.hasNext()) {
            p0_2.w(iterator.next());
            throw null;
        }
        Iterator iterator2 = filtered.iterator();
        if (iterator2.hasNext()) {
            p0_2.w(iterator2.next());
            throw null;
        }
        Timber.a.log("[Lockscreen-native] handleSetCompletion()");
        ArrayList setPinsList = this.setPins;
        setPinsList.clear();
        ArrayList pins = this.enteredPins;
        setPinsList.addAll(pins);
        pins.clear();
        ArrayList actual = new ArrayList(
                CollectionUtils.collectionSizeOrDefault(pins, 10));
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
        TaggedLog.log("Lockscreen", "[Lockscreen-native] handleUnlockCompletion()");
        List expectedPins = (List) this.unlockPin.getValue();
        ArrayList pins = this.enteredPins;
        PinResult result;
        if (Checks.areEqual(expectedPins, pins)) {
            TaggedLog.log("Lockscreen", "[Lockscreen-native] handleSetCompletion(): UnlockSuccess");
            this.unlockSucceeded = true;
            result = PinResult.UNLOCK_SUCCESS;
        } else {
            TaggedLog.log("Lockscreen", "[Lockscreen-native] handleSetCompletion(): UnlockFailure");
            result = PinResult.UNLOCK_FAILURE;
        }
        this.completionRelay.onNext(result);
        pins.clear();
        ArrayList actual = new ArrayList(
                CollectionUtils.collectionSizeOrDefault(pins, 10));
        Iterator iterable = pins.iterator();
        while (iterable.hasNext()) {
            Number item = (Number) iterable.next();
            actual.add(Integer.valueOf(item.intValue()));
        }
        this.currentPinsRelay.onNext(actual);
    }
}
