/*
 * Shows a compass whose arrow turns toward the Kaaba, using coordinates read through Prefs and
 * live rotation-vector sensor readings. onCreate computes the fixed true-north Qibla bearing and
 * the magnetic declination once. onResume registers the sensor listener and onPause removes it.
 * Each onSensorChanged converts the device heading to true north, smooths it, and rotates both the
 * compass card and the arrow.
 */
package com.ixtavo.namaz

import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixtavo.namaz.databinding.ActivityKiblaBinding
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class KiblaActivity : AppCompatActivity(), SensorEventListener {

    private lateinit var binding: ActivityKiblaBinding

    private lateinit var sensorMgr: SensorManager
    private var rotSensor: Sensor? = null
    /**
     * These are reused buffers, a 3x3 rotation matrix and azimuth/pitch/roll in radians, refilled
     * on every sensor event so no arrays are allocated per event.
     */
    private val rotMat     = FloatArray(9)
    private val orientation = FloatArray(3)

    private var qiblaBearing  = 0f   // true-north bearing to Kaaba
    private var declination   = 0f   // magnetic-to-true correction
    private var smoothAzimuth = 0f   // low-pass filtered heading (true north)
    /**
     * Set on every resume so the filter starts from the first new reading instead of easing away
     * from a stale heading.
     */
    private var firstReading  = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKiblaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }

        val prefs = Prefs.get(this)
        // Exactly 0,0 is treated as no saved location; qiblaBearing and declination then stay
        // zero.
        if (prefs.lat == 0.0 && prefs.lon == 0.0) {
            binding.tvBearing.text  = "Konum bulunamadı"
            binding.tvLocation.text = "Lütfen önce konum ayarlayın"
        } else {
            qiblaBearing = calcQiblaBearing(prefs.lat, prefs.lon).toFloat()
            binding.tvBearing.text  = String.format("Kıble yönü: %.0f°", qiblaBearing)
            binding.tvLocation.text = prefs.districtName

            // Declination correction from the saved coordinates
            declination = GeomagneticField(
                prefs.lat.toFloat(), prefs.lon.toFloat(), 0f, System.currentTimeMillis()
            ).declination
        }

        // Rotation-vector sensor: combines accelerometer + magnetometer + gyroscope.
        sensorMgr = getSystemService(SENSOR_SERVICE) as SensorManager
        rotSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)

        if (rotSensor == null) {
            binding.tvCalibration.text = "Bu cihaz pusula sensörü desteklemiyor"
        }
    }

    override fun onResume() {
        super.onResume()
        firstReading = true
        rotSensor?.also { sensorMgr.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME) }
    }

    override fun onPause() {
        super.onPause()
        sensorMgr.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ROTATION_VECTOR) return

        SensorManager.getRotationMatrixFromVector(rotMat, event.values)
        SensorManager.getOrientation(rotMat, orientation)

        // Azimuth relative to magnetic north, then correct to true north
        val magneticAzimuth = Math.toDegrees(orientation[0].toDouble()).toFloat()
        // orientation[0] lies in -180..180, so adding declination and 360 before the modulo maps
        // it to 0..360; for example, -90 with declination 5 gives 275.
        val trueAzimuth     = ((declination + magneticAzimuth) + 360f) % 360f

        if (firstReading) {
            smoothAzimuth = trueAzimuth
            firstReading  = false
        } else {
            // Exponential low-pass filter with alpha 0.25, taking the shortest way around the circle
            val delta = ((trueAzimuth - smoothAzimuth) % 360f + 540f) % 360f - 180f
            smoothAzimuth = (smoothAzimuth + 0.25f * delta + 360f) % 360f
        }

        // Compass card rotates opposite to heading (N always points up on the card)
        binding.compassContainer.rotation = -smoothAzimuth

        // Arrow points to Kaaba relative to current heading
        binding.ivArrow.rotation = (qiblaBearing - smoothAzimuth + 360f) % 360f
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // HIGH and MEDIUM have their own messages; LOW, UNRELIABLE or any other value falls
        // through to the calibration prompt.
        binding.tvCalibration.text = when (accuracy) {
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> "Ok yukarıyı gösterince kıbleye yönelmiş olursunuz"
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> "Kalibrasyon: Orta — telefonu yavaşça 8 şeklinde gezdirin"
            else -> "Kalibrasyon gerekiyor — telefonu yavaşça 8 şeklinde gezdirin"
        }
    }

    // Initial bearing from (lat,lon) to Kaaba using spherical trigonometry.
    private fun calcQiblaBearing(lat: Double, lon: Double): Double {
        val latRad  = Math.toRadians(lat)
        val kaabaRad = Math.toRadians(21.4225)
        val dLon    = Math.toRadians(39.8262 - lon)
        val y       = sin(dLon) * cos(kaabaRad)
        val x       = cos(latRad) * sin(kaabaRad) - sin(latRad) * cos(kaabaRad) * cos(dLon)
        // atan2 returns -180..180, and adding 360 before the modulo maps it to 0..360. For a point
        // due south of the Kaaba on its longitude, dLon is 0, y is 0 and x is positive, which
        // gives 0 (north).
        return (Math.toDegrees(atan2(y, x)) + 360.0) % 360.0
    }
}
