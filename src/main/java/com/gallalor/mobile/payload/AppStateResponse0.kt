package com.gallalor.mobile.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoded from the app-state JSON. The snake_case keys "batch_data" and "_meta" are mapped
 * explicitly, and every other property must match its JSON key exactly.
 */
@Serializable
data class AppStateResponse0(
    val app: App,
    @SerialName(value = "batch_data") val batchData: List<BatchData0>,
    val overlay: OverlayDTO,
    @SerialName(value = "_meta") val meta: ResponseMeta
) {
    /**
     * One entry per batch code. Every nested block is required, so a batch missing any of them
     * fails decoding for the whole response.
     */
    @Serializable
    data class BatchData0(
        val batchCode: String,
        val meta: Meta,
        val cameraCheck: CameraCheck,
        val signal: Signal0,
        val metrics: Metrics,
        val concentration: Concentration,
    ) {
        /**
         * Tuning values for signal extraction, read as given with no range checks. Fields without
         * defaults make each key mandatory, and a float or string where an Int is expected fails
         * decoding instead of rounding. The crop bounds and the expected and normalized window
         * sizes are separate fields, so nothing here keeps them consistent.
         */
        @Serializable
        data class Signal0(
            /**
             * Число полос теста
             */
            val bandCount: Int,
            /**
             * Размер скользящего среднего для графика
             */
            val movingAverage: Int,
            /**
             * Ограничивающая высота контрольной полосы
             */
            val referenceHeightRatio: Float,
            /**
             * Порог для фильтрации длин отрезков для преобразования Хафа
             */
            val vpLinesThresholdParam: Float,
            /**
             * Параметр минимальной длины отрезка для оси X для преобразования Хафа
             */
            val vpMinLineLengthParam: Float,
            /**
             * Параметр максимального расстояния для склейки отрезка для преобразования Хафа
             */
            val vpMaxLineGapParam: Float,
            /**
             * Ожидаемая ширина сырого окна фичи
             */
            val vpWidthExpected: Int,
            /**
             * Ожидаемая высота сырого окна фичи
             */
            val vpHeightExpected: Int,
            /**
             * Нормализованная ширина окна фичи
             */
            val vpWidthNormalized: Int,
            /**
             * Нормализованная высота окна фичи
             */
            val vpHeightNormalized: Int,
            /**
             * Отношение ширины окна фичи к высоте контрольной полосы
             */
            val vpWidthToReference: Float,
            /**
             * Отношение высоты к ширине окна фичи
             */
            val vpHeightToWidthRatio: Float,
            /**
             * X-координата окна фичи
             */
            val vpX: Float,
            /**
             * Y-координата окна фичи
             */
            val vpY: Float,
            /**
             * Левая граница вырезанной фичи вьюпорта
             */
            val vpCropLeft: Int,
            /**
             * Правая граница вырезанной фичи вьюпорта
             */
            val vpCropRight: Int,
            /**
             * Верхняя граница вырезанной фичи вьюпорта
             */
            val vpCropTop: Int,
            /**
             * Нижняя граница вырезанной фичи вьюпорта
             */
            val vpCropBottom: Int,
            /**
             * Предсказанное смещение оси x фичи относительно правого края вьюпорта
             */
            val cXExpected: Int,
            /**
             * Отклонение вьюпорта от вертикальной оси фичи
             */
            val featureToViewportAngle: Int,
        )
    }
}
