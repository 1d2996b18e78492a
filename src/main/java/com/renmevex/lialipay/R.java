package com.renmevex.lialipay;

 public final class R {
    private R() { }

}
