// Stand-in for the report server's engine module.
package com.fr.report.module;

public class EngineModule {
}
