/*
 * Stand-in for the voice-call cloud SDK's doodle board (com.juphoon.cloud), which no registry
 * serves. The stand-in has no doodle board, so there is nothing to free.
 */
package com.juphoon.cloud;

public class JCDoodle {

    public static void destroy() {
    }
}
