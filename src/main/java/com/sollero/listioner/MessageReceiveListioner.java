/*
 * Single callback receiving a message body string, which AddToCartModel.performMessageReceived
 * forwards to it.
 */
package com.sollero.listioner;

public interface MessageReceiveListioner {
	public void onReceiveMessage(String messageBody);
}
