package com.altetor.gdh.entity;

/**
 * Special-offer products (specialOfferProduct), in the same shape as a search answer.
 */
public class SpecialBean extends SearchListBean {
}
