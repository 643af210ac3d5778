package app.analysis

/**
 * The strip analysis' section of the app's configuration (AppConfig.analysisConfig). The analysis
 * takes its settings from the batch data (signal, metrics, concentration), so the section holds none.
 */
class AnalysisConfig
