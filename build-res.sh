#!/bin/bash
# Packages src/main/res and the library assets with aapt2 into target/app.apk, each resource at R.java's id.
set -e
t=target
rm -rf $t/res && cp -r src/main/res $t/res
# Stable ids from R.java: nested class = type, field = name (a style's _ is its .).
awk '/static final class/ {ty = $5}
  / int / {n = $4; if (ty == "style") gsub("_", ".", n); sub(";", "", $6)
    print "com.mirorix.app:" ty "/" n " = " $6}' src/main/java/com/mirorix/app/R.java > $t/ids.txt
# Library assets from npm, named as React Native's bundler names them: those that R.java holds.
for p in @expo/vector-icons@15.1.1 @react-navigation/elements@2.9.46 expo-router@59.0.1; do
  d=$t/node_modules/${p%@*} && rm -rf $d && mkdir -p $d
  tar xzf $t/$(npm pack -q --pack-destination $t $p) -C $d --strip-components=1
done
find $t/node_modules -name '*.png' -o -name '*.ttf' | while read f; do
  n=$(echo ${f#$t/} | sed 's/\.[a-z]*$//' | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  ty=raw && [[ $f == *.png ]] && ty=drawable
  if grep -q ":$ty/$n = " $t/ids.txt; then cp $f $t/res/$ty/$n.${f##*.}; fi
done
# Robolectric needs the classes of the androidx.test:monitor AAR, which Maven leaves off the class path.
(cd $t && jar xf $1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar classes.jar)
aapt2 compile --dir $t/res -o $t/res.zip
aapt2 link -o $t/app.apk -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --stable-ids $t/ids.txt $t/res.zip
