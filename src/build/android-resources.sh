#!/usr/bin/env bash
# android-resources.sh BASEDIR BUILDDIR FRAMEWORK_RES_APK JETIFIER_CLASSPATH
# Unpacks (and if needed jetifies) the AARs, copies their classes into target/classes,
# runs aapt v1 -> target/android/resources.ap_ + target/generated-sources/android-r/**/R.java
set -euo pipefail
BASE=$1 OUT=$2 FW=$3 JCP=${4:-}
AND=$OUT/android RDIR=$OUT/generated-sources/android-r
mkdir -p "$AND/aar" "$AND/jetified" "$OUT/classes" "$OUT/test-classes"
mapfile -t MAIN < <(tr ':' '\n' < "$AND/aars-main.txt" | sed '/^$/d')   # compile+runtime AARs
mapfile -t ALL  < <(tr ':' '\n' < "$AND/aars-test.txt" | sed '/^$/d')   # + test-scope AARs

sanitize() {   # rewrite what aapt v1 cannot read in $1/res (written for aapt2)
  local r=$1/res; [ -d "$r" ] || return 0
  # folders for API > 29 (the framework-res aapt links against is API 29)
  find "$r" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
       -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  find "$r" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
    s{<id(\s+)name=}{<item type="id"$1name=}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]*)"}{<attr name="$1"}g;
    s{<attr\s+name="(android:[^"]*)"\s+format="[^"]*"}{<attr name="$1"}g;
    s{<attr\s+name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g;
    s{<dimen\s+name="([^"]*)">\s*([0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
  find "$r" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
  if grep -rqs '<macro ' "$r"; then   # inline <macro name="m">v</macro> into every @macro/m
    perl -0777 -MFile::Find -e 'my (@f, %m); find(sub { push @f, $File::Find::name if /\.xml$/ }, $ARGV[0]);
      for my $f (@f) { open(my $h, "<", $f) or die; my $t = <$h>; close $h;
        $m{$1} = $2 while $t =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}sg; }
      for my $f (@f) { open(my $h, "<", $f) or die; my $t = <$h>; close $h; my $o = $t;
        $t =~ s{\s*<macro\s+name="[^"]+"\s*>.*?</macro>}{}sg;
        for (1..5) { $t =~ s{\@macro/([\w.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge; }
        if ($t ne $o) { open($h, ">", $f) or die; print $h $t; close $h; } }' "$r"
  fi
}

unpack() {     # unpack AAR $1 once into $3; copy classes.jar + libs/*.jar contents into $2
  local f=$1 dest=$2 d=$3 src=$1
  [ -f "$d/.done" ] && [ ! "$f" -nt "$d/.done" ] && return 0
  rm -rf "$d"; mkdir -p "$d"
  case "$f" in */androidx/*|*/com/google/android/material/*) ;; *)
    # still written against the old support library? -> Jetifier (like android.enableJetifier)
    if unzip -p "$f" classes.jar > "$AND/c.jar" 2>/dev/null &&
       unzip -p "$AND/c.jar" | grep -aE 'android/support/(v4|v7|v13|annotation|design)/' > /dev/null; then
      echo "jetifying $(basename "$f")"; src=$AND/jetified/$(basename "$d").aar
      java -cp "$JCP" "$BASE/src/build/Jetify.java" "$f" "$src"
    fi;;
  esac
  unzip -q -o "$src" -d "$d"; sanitize "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest"; done
  rm -f "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class" "$AND/c.jar"; touch "$d/.done"
}

RES=() ASSETS=() PKGS=()
for f in "${ALL[@]}"; do
  g=$(basename "$(dirname "$(dirname "$(dirname "$f")")")"); d=$AND/aar/$g.$(basename "$f" .aar)
  if [[ " ${MAIN[*]} " != *" $f "* ]]; then unpack "$f" "$OUT/test-classes" "$d"; continue; fi
  unpack "$f" "$OUT/classes" "$d"
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && RES+=(-S "$d/res")          # class-path order
  [ -n "$(ls -A "$d/assets" 2>/dev/null)" ] && ASSETS+=(-A "$d/assets")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ]; then PKGS+=("$p=$d/R.txt"); elif [ -d "$d/res" ]; then PKGS+=("$p=ALL"); fi
done

# nothing aapt reads has changed -> keep R.java as it is (javac then skips too)
SUM=$( { cat "$AND/aars-test.txt"; find "$BASE/src/main/res" "$BASE/src/main/assets" "$BASE/src/build" \
         "$BASE/src/main/AndroidManifest.xml" -type f -printf '%P %s %T@\n' 2>/dev/null || true; } | sort | sha1sum)
if [ -f "$AND/resources.ap_" ] && [ "$(cat "$AND/inputs.sha1" 2>/dev/null)" = "$SUM" ]; then
  echo "android resources up to date"; exit 0; fi

rm -rf "$AND/app" "$RDIR"; mkdir -p "$AND/app" "$RDIR"
cp -r "$BASE/src/main/res" "$AND/app/res"; sanitize "$AND/app"
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets" "${ASSETS[@]}")
echo "aapt: app res + $(( ${#RES[@]} / 2 )) library res folders"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$AND/app/res" "${RES[@]}" "${ASSETS[@]}" \
  -J "$RDIR" --output-text-symbols "$AND" -F "$AND/resources.ap_"

# one R class per library package, as the Android Gradle plugin makes them: the symbols of
# the AAR's R.txt with the ids aapt gave them in this app (target/android/R.txt)
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
perl -e 'my ($appR, $out, $app, @libs) = @ARGV; my (%v, %want, @order);
  open(my $a, "<", $appR) or die; while (<$a>) { $v{"$2 $3"} = [$1, $4] if /^(int(?:\[\])?) (\w+) (\w+) (.*)$/ }
  for (@libs) { my ($p, $txt) = split /=/, $_, 2; next if $p eq $app || $p eq ""; push @order, $p unless $want{$p};
    if ($txt eq "ALL") { $want{$p}{$_} = 1 for keys %v; next }
    open(my $l, "<", $txt) or die; while (<$l>) { $want{$p}{"$1 $2"} = 1 if /^int(?:\[\])? (\w+) (\w+) / } }
  for my $p (@order) { my (%t, $miss);
    for my $k (sort keys %{$want{$p}}) { my ($type, $name) = split / /, $k; my $e = $v{$k};
      if ($e) { push @{$t{$type}}, "    public static final $e->[0] $name = $e->[1];\n" } else { $miss++ } }
    (my $dir = $p) =~ s{\.}{/}g; $dir = "$out/$dir"; system("mkdir", "-p", $dir) == 0 or die;
    open(my $o, ">", "$dir/R.java") or die; print $o "package $p;\npublic final class R {\n";
    print $o "  public static final class $_ {\n", @{$t{$_}}, "  }\n" for sort keys %t; print $o "}\n";
    print "R of $p: $miss symbols not in this app, skipped\n" if $miss }' \
  "$AND/R.txt" "$RDIR" "$APP" "${PKGS[@]}"
echo "$SUM" > "$AND/inputs.sha1"
