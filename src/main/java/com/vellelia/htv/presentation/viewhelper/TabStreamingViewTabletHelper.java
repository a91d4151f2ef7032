package com.vellelia.htv.presentation.viewhelper;

/** Tablet variant of the streaming tab; MainFragment only declares it, the phone helper serves both. */
public class TabStreamingViewTabletHelper {
}
