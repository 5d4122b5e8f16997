package com.evtazo.evtazo.model;

import java.io.Serializable;

/**
 * 访客: the user models carry a list of them, which no screen shows.
 */
public class WhoSeeMeModel implements Serializable {
}
