package com.fenlanor.mclient;

public final class BuildConfig {
}
