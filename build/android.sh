#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aars,
# links the app's and the AARs' resources with Debian's aapt into R.java and a resource apk for
# Robolectric, puts the AARs' classes on the class path, and builds the native-lib stand-in.
# $1: the JDK home (for the JNI headers); $2: the build directory.
set -euo pipefail
jdk=$1
t=$2
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/jni"
res=()
pkgs=()
for a in "$t"/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    if [ -d "$d/res" ]; then
        # aapt 1 reads no AAPT2-style <id name="x"/>.
        find "$d/res" -path '*/values*' -name '*.xml' \
            -exec sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$t/classes" && jar xf "$j")
    done
done
rm -rf "$t/classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" stubs/native-lib.c -o "$t/jni/libnative-lib.so"
# Glide 3.7.0 refers to the support library's fragments; as Jetifier does, point it at AndroidX's.
java -cp "$t/jetify/*" build/Jetify.java "$t/jetify/glide-3.7.0.jar" "$t/classes"
