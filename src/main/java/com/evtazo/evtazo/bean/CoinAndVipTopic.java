package com.evtazo.evtazo.bean;

/**
 * Coin and VIP topics together (PayContract.View.loadCoinAndVipTopicSuccess).
 */
public class CoinAndVipTopic {
}
