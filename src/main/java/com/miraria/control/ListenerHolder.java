/*
 * A small synchronous event mechanism: EventDispatcher collects listeners, and fireEvent wraps one
 * payload in a DialogEvent that is passed to each non-null listener on the calling thread. The
 * nested types are inner classes, so instances come through a holder, e.g. new
 * ListenerHolder().new EventDispatcher().
 */
package com.miraria.control;

import java.util.Collection;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashSet;

public class ListenerHolder{
	public interface Listener extends EventListener{
		public void onEvent(DialogEvent event);
	}

    public class EventDispatcher   {
		/**
		 * The set is created on the first add; as a HashSet it drops duplicates and fixes no call
		 * order.
		 */
		private Collection<ListenerHolder.Listener> listeners;
		
		public void addListener(ListenerHolder.Listener listener){
			if(listeners == null){
				listeners = new HashSet<ListenerHolder.Listener>();
			}
			listeners.add(listener);
		}
		
		public void fireEvent(Object data){
			if(listeners != null){
				notifyListeners(new DialogEvent(this, data));
			}
		}
		
		private void notifyListeners(DialogEvent event){
			for(ListenerHolder.Listener listener : listeners){
				if(listener != null)
					listener.onEvent(event);
			}
		}
	}

	public class DialogEvent extends EventObject  {
		private Object data;

		public DialogEvent(Object source, Object data){
			super(source);
			this.data = data;
		}

		public Object getData(){
			return data;
		}

	}

	public class NoOpListener implements ListenerHolder.Listener{
		@Override
		public void onEvent(DialogEvent event){
			//No Op
		}
	}

}
