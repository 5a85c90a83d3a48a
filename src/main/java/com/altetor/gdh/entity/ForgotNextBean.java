package com.altetor.gdh.entity;

/**
 * Answer to the check of an e-mailed code (forget).
 */
public class ForgotNextBean extends CommonBean {

}
