/*
 * Registers itself as the view's touch and key listener, turns each Android event into a framework
 * event, and appends it to a buffer under the object's lock. The game thread later copies and
 * empties a buffer in one synchronized step. Listener callbacks and getters can therefore run on
 * different threads without events being lost or handed out twice.
 */
package com.tg.games.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.tg.games.framework.Input;

import java.util.ArrayList;
import java.util.List;

// Collects the view's touches (in view pixels) and keys until the game fetches them.
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
	final List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
	final List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();

	public AndroidInput(View view) {
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
		// The view must be able to take focus, or it receives no key events.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TouchEvent touchEvent = new TouchEvent();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchEvent.type = TouchEvent.TOUCH_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			touchEvent.type = TouchEvent.TOUCH_DRAGGED;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchEvent.type = TouchEvent.TOUCH_UP;
			break;
		// Other actions, such as extra pointers going down or up, are consumed but not recorded.
		default:
			return true;
		}
		// Coordinates are those of the first pointer, truncated to whole pixels.
		touchEvent.x = (int) event.getX();
		touchEvent.y = (int) event.getY();
		synchronized (this) {
			touchEventsBuffer.add(touchEvent);
		}
		return true;
	}

	@Override
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		// ACTION_MULTIPLE is ignored. Returning false leaves every key unconsumed, so the system
		// still acts on keys such as Back.
		if (event.getAction() == android.view.KeyEvent.ACTION_MULTIPLE)
			return false;
		KeyEvent keyEvent = new KeyEvent();
		keyEvent.keyCode = keyCode;
		keyEvent.type = event.getAction() == android.view.KeyEvent.ACTION_DOWN ? KeyEvent.KEY_DOWN : KeyEvent.KEY_UP;
		synchronized (this) {
			keyEventsBuffer.add(keyEvent);
		}
		return false;
	}

	@Override
	public synchronized List<TouchEvent> getTouchEvents() {
		List<TouchEvent> events = new ArrayList<TouchEvent>(touchEventsBuffer);
		touchEventsBuffer.clear();
		return events;
	}

	@Override
	public synchronized List<KeyEvent> getKeyEvents() {
		List<KeyEvent> events = new ArrayList<KeyEvent>(keyEventsBuffer);
		keyEventsBuffer.clear();
		return events;
	}
}
