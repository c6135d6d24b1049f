/*
 * Reuses the shared StartActivity unchanged as this app's own start activity.
 */
package com.dortalio.pm;

import com.dortalio.manage.StartActivity;

public class PMStartActivity extends StartActivity {

}
