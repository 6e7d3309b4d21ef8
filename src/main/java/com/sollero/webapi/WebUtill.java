package com.sollero.webapi;

/**
 * Marker interface for the classes that talk to the web API. It declares no members; every URL
 * is built inline where it is used.
 */
public interface WebUtill {
}
