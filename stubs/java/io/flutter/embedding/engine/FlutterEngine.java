// Stand-in for the Flutter engine: no Dart code runs here.
package io.flutter.embedding.engine;

public class FlutterEngine {
}
