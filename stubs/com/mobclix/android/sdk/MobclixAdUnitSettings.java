// Stand-in for the Mobclix ad SDK's ad unit settings, which are not part of this project.
package com.mobclix.android.sdk;

final class MobclixAdUnitSettings {
}
