package com.telmetec.dateapp

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Default methods here let any implementing class gate its startup behind a network check before
 * mainInit runs.
 */
interface ConnectionChecker {
    fun startChecking(context: Context, mainInit: () -> Unit) {
        var firstDialog: AlertDialog
        var builder: AlertDialog.Builder = AlertDialog.Builder(context) // Создание окна

        builder.setTitle("No Internet Connection")
        builder.setMessage("Turn on the the network and try again")
        builder.setPositiveButton("Try Again", null)
        builder.setCancelable(false)

        firstDialog = builder.create()
        // Registered before the availability check and on both paths, so a later loss of network
        // still shows a blocking dialog.
        registerNetworkCallback(context)
        if (isNetworkAvailable(context)) {
            mainInit()
        } else {
            firstDialog.show()
            // The button exists only after show(). Replacing its listener stops the automatic
            // dismiss, so a tap with no network keeps the dialog open.
            firstDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) { // Слушатель нажатия на кнопку
                        if (isNetworkAvailable(context)) { // Если доступ в интернет есть, то запускаем главный экран
                            firstDialog.dismiss()
                            mainInit()
                        }
                    }
                })
        }
    }

    private fun registerNetworkCallback(context: Context) { // Установка слушателя на отключение сети
        var builder: AlertDialog.Builder = AlertDialog.Builder(context) // Создание окна
        builder.setTitle("No Internet Connection")
        builder.setMessage("Turn on the the network")
        builder.setCancelable(false)
        var dialog = builder.create()
        // The system calls back on its own thread; the dialog is changed on the main one.
        val mainHandler = Handler(Looper.getMainLooper())
        // Each network reports its own loss, so the dialog shows only when none is left.
        val networks = HashSet<Network>()

        try {
            var cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val callback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) { // Если подключение было восстановлено, то скрываем окно
                        super.onAvailable(network)
                        networks.add(network)
                        // hide() keeps this one dialog instance so onLost can show it again.
                        mainHandler.post { dialog.hide() }
                    }

                    override fun onLost(network: Network) { // Если подключение было потеряно, то показываем окно
                        super.onLost(network)
                        networks.remove(network)
                        if (networks.isEmpty()) mainHandler.post { dialog.show() }
                    }
                }
            cm.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
            // Released with the screen, so no destroyed activity or its dialog is kept or shown.
            (context as LifecycleOwner).lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) = cm.unregisterNetworkCallback(callback)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isNetworkAvailable(context: Context): Boolean { // Проверка на наличие интернета
        var connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Если установл текущая версия API устройства >= 23
            var network = connManager.getActiveNetwork()
            if (network != null) {
                var capabilities = connManager.getNetworkCapabilities(network)
                if (capabilities != null) {
                    // Only these four transports count as usable. A network reporting none of them
                    // makes this return false.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                    ) {
                        return true;
                    }
                }
            }
        } else { // Если установл текущая версия API устройства < 23
            // Below API 23, a null active network info means no connection.
            var networkInfo = connManager.activeNetworkInfo ?: return false
            return networkInfo.isConnected
        }
        return false
    }
}
