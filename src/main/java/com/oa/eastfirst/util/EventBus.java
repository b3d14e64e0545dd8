/*
 * Minimal publish/subscribe helper. An EventPublisher keeps a set of EventHandlers; on publish it
 * wraps the payload in a BusEvent whose source is the publisher and calls each handler in turn.
 * The nested classes are inner, not static, so creating one needs an EventBus instance, which is
 * why subclasses call eventBus.super().
 */
package com.oa.eastfirst.util;

import java.util.Collection;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashSet;

public class EventBus {

  public class BusEvent extends EventObject {

    private Object payload;

    /**
     * Constructs a prototypical Event.
     *
     * @param source the object on which the Event initially occurred.
     * @throws IllegalArgumentException if source is null.
     */
    public BusEvent(Object source, Object payload) {
      super(source);
      this.payload = payload;
    }

    public Object getPayload(){
      return payload;
    }
  }

  public interface EventHandler extends EventListener{
    void onEvent(BusEvent event);
  }

  public class EventPublisher {
    private Collection<EventHandler> listeners;

    public void addListener(EventHandler listener) {
      // Created lazily on the first add. A HashSet keeps each listener only once and gives no
      // fixed call order.
      if (listeners == null){
        listeners = new HashSet<>();
      }
      listeners.add(listener);
    }

    public void publish(Object payload){
      // If no listener was ever added, publishing does nothing.
      if (listeners!=null){
        dispatch(new BusEvent(this, payload));
      }
    }

    private void dispatch(BusEvent event) {
      for (EventHandler listener: listeners) {
        if (listener != null){
          listener.onEvent(event);
        }
      }
    }
  }

  public class NoOpEventListener implements EventHandler {
    @Override public void onEvent(BusEvent event) {

    }
  }

}
