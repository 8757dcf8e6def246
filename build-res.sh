#!/bin/bash
# Packages src/main/res with aapt2 into target/app.apk, each resource at R.java's id.
set -e
t=target
rm -rf $t/res && cp -r src/main/res $t/res
# Stable ids from R.java: nested class = type, field = name (a style's _ is its .).
awk '/static final class/ {ty = $5}
  / int / {n = $4; if (ty == "style") gsub("_", ".", n); sub(";", "", $6)
    print "com.mirorix.app:" ty "/" n " = " $6}' src/main/java/com/mirorix/app/R.java > $t/ids.txt
# Robolectric needs the classes of the androidx.test:monitor AAR, which Maven leaves off the class path.
(cd $t && jar xf $1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar classes.jar)
aapt2 compile --dir $t/res -o $t/res.zip
aapt2 link -o $t/app.apk -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --stable-ids $t/ids.txt $t/res.zip
