/*
 * Contract for anything that supplies display text through getText.
 */
package com.sollero.chipview;

public interface Chip {

	String getText();

}
