package com.fenteria.fenteria.utils;

public class BasicParametersUtils {
    /**
     * The backend's RSA public key (X.509, Base64), with which a purchase's data is sent.
     */
    public static final String publicKeyStr = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtQYJvpGt/sfag6HR4YGIpOVm9fsblQJ5PWFIEh+aCUOm4/e2UG3PtNWmJ8QbWKD2lFvg8nk+mRixwxIDVCCrjSpgWZ3HIWmjEC2nXYbZIfzUhuXyeDajfkamGnQizi+mRXXFwpu93a9Y/C6Nyc9EIvp+kkMPZ69z9B5WqWHtEVpXz6j6+WB2PBA473JEYIqI072ZHnO18271Pga8F/B8TCaX4FG9cqh+sCrPka+KnYhup50RzxoD869QrXh1OpqWu9F107X/o0wBaTRRNaLj/jkXS2bPkanrjkY09TAgKt8R9eohzDv8A9jYP1AR5hnZtkgi6PSWMPWY7A+VxXFfOQIDAQAB";
}
