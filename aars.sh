# Joins the classes of the AARs that pom.xml needs into target/aars.jar.
set -e
mkdir -p target/aars && cd target/aars
for a in room:room-runtime:2.6.1 sqlite:sqlite:2.4.0 sqlite:sqlite-framework:2.4.0 test:monitor:1.8.0; do
  mvn -q dependency:copy -Dartifact=androidx.$a:aar -DoutputDirectory=.
done
for f in *.aar; do unzip -p $f classes.jar >$f.jar; unzip -qo $f.jar -d classes; done
jar cf ../aars.jar -C classes .
