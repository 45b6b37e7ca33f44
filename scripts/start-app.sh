#!/bin/sh
# 启动应用：构建，在 127.0.0.1 上启动 stubs/server，在 Robolectric 下启动清单的启动页（mvn test 之外），
# 打印视图树并写出 target/screenshots/start.png（720x1280, xhdpi）。
# 用法（在项目根目录）：scripts/start-app.sh [完整的 Activity 类名]
set -e
cd "$(dirname "$0")/.."
exec mvn -q test-compile org.codehaus.mojo:exec-maven-plugin:3.6.4:java \
  -Dexec.mainClass=com.brirono.carework.StartApp -Dexec.classpathScope=test \
  -Drobolectric.usePreinstrumentedJars=false ${1:+-Dactivity="$1"}
