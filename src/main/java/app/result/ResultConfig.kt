package app.result

/** The result screen's part of an AppConfig (AppConfig.resultConfig); nothing reads its members yet. */
class ResultConfig
