/*
 * Turns each log event into bytes and sends it through a transport sender picked by the configured
 * event type. The constructor initializes TransportHost with the context, gets a factory for
 * LogDestination.DEFAULT, and wraps two factory suppliers in LazyValue: index 2 for JSON, only
 * when json is a supported encoding, and index 3 otherwise.
 */
package app.core;

import android.content.Context;

import com.google.android.datatransport.Priority;

import common.IndexedSupplier;
import destinations.LogDestination;
import events.Encoding;
import events.TransportEvent;
import factories.SenderFactory;
import lazy.LazyValue;
import logging.LogEvent;
import runtime.EventSender;
import runtime.TransportHost;

public final class TransportCollector implements Collector {
  /**
   * Left null when json is unsupported; collect then drops events of type 0.
   */
  public LazyValue jsonSender;
  public final MlKitLoggingOptions config;
  public final LazyValue protoSender;

  public TransportCollector(Context context, MlKitLoggingOptions config) {
    this.config = config;
    LogDestination protoTransformer = LogDestination.DEFAULT;
    TransportHost.initialize(context);
    SenderFactory factory = TransportHost.getInstance().newFactory(protoTransformer);
    if (LogDestination.SUPPORTED_ENCODINGS.contains(new Encoding("json"))) {
      jsonSender = new LazyValue(new IndexedSupplier(2, factory));
    }
    protoSender = new LazyValue(new IndexedSupplier(3, factory));
  }

  @Override
  public final void collect(LogEvent logState) {
    int eventType = config.firelogEventType;
    Priority low = Priority.VERY_LOW;
    Priority normal = Priority.DEFAULT;
    // Same value as eventType; it is what toByteArray receives, while eventType chooses the
    // sender.
    int rawValue = config.firelogEventType;
    // Event type 0 goes through the JSON sender, which exists only when JSON is supported.
    if (eventType == 0) {
      LazyValue jsonHolder = jsonSender;
      if (jsonHolder == null) {
        // The event is dropped: nothing is encoded or sent.
        return;
      }
      EventSender emitter = (EventSender) jsonHolder.get();
      // Any nonzero importance, negatives included, sends at DEFAULT and only 0 sends at VERY_LOW;
      // importance 3 with type 0 goes out through the JSON sender at DEFAULT.
      if (logState.importance != 0) {
        byte[] encoded = logState.toByteArray(rawValue);
        emitter.send(new TransportEvent(encoded, normal));
      } else {
        byte[] encoded = logState.toByteArray(rawValue);
        emitter.send(new TransportEvent(encoded, low));
      }
    } else {
      // Every nonzero event type, negatives included, uses this sender, which the constructor
      // always sets.
      EventSender protoEmitter = (EventSender) protoSender.get();
      if (logState.importance != 0) {
        byte[] encoded = logState.toByteArray(rawValue);
        protoEmitter.send(new TransportEvent(encoded, normal));
      } else {
        byte[] encoded = logState.toByteArray(rawValue);
        protoEmitter.send(new TransportEvent(encoded, low));
      }
    }
  }
}
