package com.beldalix.core.ibasics;

public interface Capability {}
