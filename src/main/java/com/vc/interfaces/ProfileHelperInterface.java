package com.vc.interfaces;

/** A peer's profile as the native side fills it in (GetProfile). */
public interface ProfileHelperInterface {
}
