package com.vellelia.htv

import sdk.SdkProvider

/** The app's provider handed to the ID SDK at start. */
class AppSdkProvider : SdkProvider
