package com.fenteria.fenteria.entity;

/**
 * MyCard's payment check answers with the same fields as Google's.
 */
public class MyCardPayBean extends GooglePayBean {
}
